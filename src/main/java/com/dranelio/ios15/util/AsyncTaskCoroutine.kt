package com.dranelio.ios15.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class AsyncTaskCoroutine<I,O> {

    var result: O? = null

    open fun onPreExecute() {}

    abstract fun doInBackground(vararg params: I): O

    open fun onPostExecute(result: O) {}


    // Runs the background work off the main thread, then delivers the result on the main thread.
    private suspend fun callAsync(input: Array<out I>) {

        withContext(Dispatchers.IO) {
            result = doInBackground(*input)
        }
        // onPostExecute runs on main only after doInBackground has returned and stored result.
        GlobalScope.launch(Dispatchers.Main) {
            onPostExecute(result as O)
        }
    }

    fun execute(vararg input: I) {

        // onPreExecute runs on the main thread before the background work starts.
        GlobalScope.launch(Dispatchers.Main) {
            onPreExecute()
            callAsync(input)
        }
    }
}
