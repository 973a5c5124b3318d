/*
 * Keeps a database of installed apps, each filed under a category id, and seeds the categories
 * from the platform or from fixed lists. setAppLibrary is the main entry point: it fills an
 * in-memory map from component key to AppInfo, stores the categories, then writes one entry per
 * app in parallel on the IO dispatcher. The read methods load categories and their stored entries
 * from the repository and turn each entry back into an AppInfo through that map. Until the map has
 * been filled, they therefore return categories with empty app lists. One shared instance is
 * handed out by getInstance.
 */
package com.dranelio.ios15.applibrary

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.dranelio.ios15.AppInfo
import com.dranelio.ios15.AppUtils
import com.dranelio.ios15.applibrary.AppLibraryUpdateController.Constants.RECENTLY_ADDED_ID
import com.dranelio.ios15.applibrary.AppLibraryUpdateController.Constants.SUGGESTIONS_ID
import com.dranelio.ios15.applibrary.AppLibraryUpdateController.Constants.SYSTEM_ID
import com.dranelio.ios15.applibrary.AppLibraryUpdateController.Constants.TAG
import com.dranelio.ios15.applibrary.AppLibraryUpdateController.Constants.defaultCategories
import com.dranelio.ios15.applibrary.AppLibraryUpdateController.Constants.systemCategories
import com.dranelio.ios15.applibrary.model.AppCategory
import com.dranelio.ios15.applibrary.model.AppLibraryDatabaseProvider
import com.dranelio.ios15.applibrary.model.AppLibraryRepository
import com.dranelio.ios15.applibrary.model.AppLibraryRepositoryImpl
import com.dranelio.ios15.applibrary.model.LibraryApp
import com.dranelio.ios15.applibrary.model.LibraryAppDto
import com.dranelio.ios15.util.ComponentKey
import com.dranelio.ios15.util.ComponentResolver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppLibraryUpdateController(val context: Context) {

    /**
     * Built from the provider's shared database instance; every read and write below goes through
     * this repository.
     */
    private val repository: AppLibraryRepository = AppLibraryRepositoryImpl(
        AppLibraryDatabaseProvider.INSTANCE.getInstance(context)
    )
    private val categories = ArrayList<AppCategory>()
    val packageManager: PackageManager = context.packageManager

    // Maps a component key to its AppInfo
    private val appInfoByComponent = HashMap<ComponentKey, AppInfo>()


    /**
     * Builds a ComponentResolver keyed by the given string and this context; it is used to look up
     * a stored entry in appInfoByComponent.
     */
    private fun createComponentResolver(packageName: String): ComponentResolver<AppInfo> {
        return ComponentResolver(ComponentKey(context, packageName))
    }

    /**
     * A later AppInfo with the same component key replaces the earlier one; nothing is removed
     * here.
     */
    fun cacheAppInfos(apps: List<AppInfo>) {
        for (app in apps) {
            appInfoByComponent[app.componentKey] = app
        }
    }

    // Resolve components to AppInfo
    fun resolveAppInfos(apps: List<LibraryApp>): List<AppInfo> {
        // Entries that do not resolve are dropped, so the result can be shorter than the input but
        // keeps its order.
        return apps.mapNotNull { app ->
            resolveAppInfo(this.createComponentResolver(app.packageName))
        }
    }

    /**
     * Returns null when nothing is cached yet. Otherwise it keeps resolved apps in the given order
     * and stops at four. For example, results [a, null, b, c, d, e] give [a, b, c, d].
     */
    fun buildCategoryWithApps(components: List<ComponentResolver<AppInfo>>): LibraryAppDto? {
        if (appInfoByComponent.isEmpty())
            return null

        val apps = ArrayList<AppInfo>()
        for (component in components) {
            component.resolve(appInfoByComponent)?.let { app ->
                apps.add(app)
            }
            if (apps.size == 4) {
                break
            }
        }
        // Index 0 of systemCategories is the Suggestions entry, so the order of that list matters
        // here.
        return LibraryAppDto(systemCategories[0], apps)
    }

    fun resolveAppInfo(component: ComponentResolver<AppInfo>): AppInfo? {
        if (appInfoByComponent.isEmpty())
            return null

        return component.resolve(appInfoByComponent)
    }


    /**
     * Each app leaves the cache first, then its stored entries are deleted one app at a time. The
     * key passed is the package name followed by "/".
     */
    suspend fun removeApps(list: List<AppInfo>)= coroutineScope{
        list.forEach {
            appInfoByComponent.remove(it.componentKey)
            deleteAppLibraryByPackageName("${it.componentName.packageName}/")
        }
    }

    /**
     * The order matters. The cache must be filled before reads can resolve anything.
     * updateCategory only returns after all its inserts finish, so categories are stored before
     * any app entry is written.
     */
    suspend fun setAppLibrary(list: List<AppInfo>, shouldClear: Boolean) = coroutineScope {
        if (shouldClear)
            appInfoByComponent.clear()
        cacheAppInfos(list)
        updateCategory()
        updateAppLibraries(list)
    }

    /**
     * Stores a library entry for every app. A category stored before is kept,
     * otherwise it is taken from the system, or System for system apps
     * */
    suspend fun updateAppLibraries(list: List<AppInfo>) = coroutineScope {
        // Starts one IO coroutine per app and waits for all of them. A failure for one app is
        // caught and printed, so the other apps are still stored.
        list.map { info ->
            async(Dispatchers.IO) {
                try {
                    val packageName = info.componentName.packageName
                    val className = info.componentName.className
                    // Throws if the package is no longer installed; the catch below then skips
                    // this app.
                    val applicationInfo = packageManager.getApplicationInfo(packageName, 0)
                    // A new entry starts with category -1, the key "package/class" and the first
                    // install time.
                    val appLibrary = LibraryApp(
                        0, -1, "$packageName/$className",
                        packageManager.getPackageInfo(
                            packageName,
                            0
                        ).firstInstallTime
                    )

                    val app = withContext(Dispatchers.IO) {
                        repository.getLibraryAppByPackage("$packageName/$className")
                    }

                    // Inserted before: take categoryId from database
                    if (app != null && app == appLibrary) {
                        appLibrary.categoryId = app.categoryId
                    } else {
                        // Get category from systems or predefined list
                        if (Build.VERSION.SDK_INT >= 26) {
                            val systemCategory = applicationInfo.category
                            // On API 26 and up, an app the platform leaves uncategorised gets -1
                            // (CATEGORY_UNDEFINED). That is the same id as Utilities, unless the
                            // app is a system app, which goes to System instead.
                            appLibrary.categoryId = if (
                                AppUtils.isSystemApp(context, packageName) &&
                                systemCategory == ApplicationInfo.CATEGORY_UNDEFINED
                            ) {
                                // If package is system app, we will insert into System category
                                SYSTEM_ID
                            } else {
                                // From SDK 26, we can get category from system
                                systemCategory
                            }
                        } else {
                            // Below API 26, apps that are not system apps keep the initial -1.
                            if (AppUtils.isSystemApp(context, packageName))
                                appLibrary.categoryId = SYSTEM_ID
                        }
                    }

                    Log.d(TAG, "insertAppLibrary: $appLibrary")
                    repository.insertLibraryApp(appLibrary)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }.awaitAll()
    }

    /**
     * Errors are printed and swallowed, so removeApps goes on with the next app.
     */
    suspend fun deleteAppLibraryByPackageName(packageName: String): Unit = coroutineScope {
        withContext(Dispatchers.IO) {
            try {
                Log.d(TAG, "deleteAppLibrary $packageName")
                repository.deleteLibraryApp(packageName)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }


    /**
     * Writes the given entry as is, without switching to the IO dispatcher; errors are printed and
     * swallowed.
     */
    suspend fun updateAppLibrary(libraryApp: LibraryApp) {
        coroutineScope {
            try {
                Log.d(TAG, "updateAppLibrary: $libraryApp")
                repository.insertLibraryApp(libraryApp)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    // Skips the Recently Added and Suggestions categories
    suspend fun getAllData4Settings(): List<LibraryAppDto> = coroutineScope {
        // Categories come back in the repository's order, and the results keep that order.
        val categoryList = withContext(Dispatchers.IO) {
            repository.getAllCategories()
        }
        categoryList.map { category ->
            async(Dispatchers.IO) {
                try {
                    if (category.categoryId == RECENTLY_ADDED_ID || category.categoryId == SUGGESTIONS_ID) {
                        // Skipped categories and failed ones both yield null, which filterNotNull
                        // removes.
                        return@async null
                    }
                    val appList = repository.getLibraryAppsByCategory(category.categoryId)
                    LibraryAppDto(category, resolveAppInfos(appList))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    return@async null
                }
            }
        }.awaitAll().filterNotNull()
    }


    // Return every category with its apps
    suspend fun getAllData(): List<LibraryAppDto> = coroutineScope {
        val categoryList = withContext(Dispatchers.IO) {
            repository.getAllCategories()
        }
        categoryList.map { category ->
            async(Dispatchers.IO) {
                try {
                    val appList =
                        if (category.categoryId == RECENTLY_ADDED_ID) {
                            // Recently Added is not filtered by its own id; it gets every stored
                            // entry.
                            repository.getAllLibraryApps()
                        } else {
                            repository.getLibraryAppsByCategory(category.categoryId)
                        }

                    LibraryAppDto(category, resolveAppInfos(appList))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    return@async null
                }
            }
        }.awaitAll().filterNotNull()
    }

    /**
     * An error also yields null, so a null result does not by itself mean the entry is missing.
     */
    suspend fun getAppLibraryByPackageName(packageName: String): LibraryApp? = coroutineScope {
        try {
            Log.d(TAG, "getAppLibraryByPackageName: $packageName")
            repository.getLibraryAppByPackage(packageName)
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    /**
     * Returns the categories it tried to insert, not everything stored.
     */
    suspend fun updateCategory(): List<AppCategory> = coroutineScope {
        Log.d(TAG, "insertCategoryFromSystem")
        val categoryList = ArrayList<AppCategory>()
        val currentList = withContext(Dispatchers.IO) {
            repository.getAllCategories()
        }

        // Probes platform category numbers 0 to 29. The list ends at the first number with no
        // title, so gaps past that point are not reached.
        if (Build.VERSION.SDK_INT >= 26) {
            for (number in 0..29) {
                // getCategoryTitle returns null for an unknown category number.
                val categoryName = ApplicationInfo.getCategoryTitle(context, number) ?: break
                categoryList.add(AppCategory(0, number, categoryName as String))
            }
        }

        // If category list is empty on sdk < 26,
        // we will load categories from default list
        if (categoryList.size == 0)
            // Defaults are used only when the platform gave no titles, and ones already stored are
            // skipped. Platform titles are not checked against currentList.
            defaultCategories.forEach {
                if (!currentList.contains(it)) {
                    categoryList.add(it)
                }
            }

        // The contains checks use AppCategory's equals against the stored rows.
        systemCategories.forEach {
            if (!currentList.contains(it)) {
                categoryList.add(it)
            }
        }

        // Each insert runs in its own IO coroutine. coroutineScope waits for all of them before
        // returning, and a failed insert is printed without stopping the others.
        categoryList.forEach {
            launch(Dispatchers.IO) {
                Log.d(TAG, "insertCategoryFromSystem: $it")
                try {
                    repository.insertCategory(it)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
        categoryList
    }

    /**
     * Ids 0 to 7 match the platform's ApplicationInfo category constants, so system-assigned
     * categories land in these entries. The other ids sit outside the 0 to 29 range probed in
     * updateCategory.
     */
    object Constants {
        val TAG = "AppLibraryUpdate"
        private val GAMES_ID = 0
        private val MUSIC_AUDIO_ID = 1
        private val MOVIES_VIDEO_ID = 2
        private val PHOTOS_IMAGES_ID = 3
        private val SOCIAL_COMMUNICATION_ID = 4
        private val NEWS_MAGAZINES_ID = 5
        private val MAPS_NAVIGATION_ID = 6
        private val PRODUCTIVITY_ID = 7
        val SYSTEM_ID = 99
        private val SHOPPING_ID = 100
        private val HEALTH_ID = 101
        private val FINANCE_ID = 102
        private val UTILITIES_ID = -1
        /**
         * getAllData and getAllData4Settings treat the two negative ids below specially, and the
         * -1 of Utilities is also the default for new entries.
         */
        val RECENTLY_ADDED_ID = -2
        val SUGGESTIONS_ID = -3

        val defaultCategories = listOf(
            AppCategory(0, GAMES_ID, "Games"),
            AppCategory(0, MUSIC_AUDIO_ID, "Music & Audio"),
            AppCategory(0, MOVIES_VIDEO_ID, "Movies & Video"),
            AppCategory(0, PHOTOS_IMAGES_ID, "Photos & Images"),
            AppCategory(0, SOCIAL_COMMUNICATION_ID, "Social & Communication"),
            AppCategory(0, NEWS_MAGAZINES_ID, "News & Magazines"),
            AppCategory(0, MAPS_NAVIGATION_ID, "Maps & Navigation"),
            AppCategory(0, PRODUCTIVITY_ID, "Productivity")
        )

        /**
         * buildCategoryWithApps relies on Suggestions staying first.
         */
        val systemCategories = listOf(
            AppCategory(0, SUGGESTIONS_ID, "Suggestions"),
            AppCategory(0, RECENTLY_ADDED_ID, "Recently Added"),
            AppCategory(0, UTILITIES_ID, "Utilities"),

            AppCategory(0, SYSTEM_ID, "System"),

            AppCategory(0, SHOPPING_ID, "Shopping & Food"),
            AppCategory(0, HEALTH_ID, "Health & Fitness"),
            AppCategory(0, FINANCE_ID, "Finance")
        )
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: AppLibraryUpdateController? = null

        /**
         * Later calls ignore their context argument and return the instance built with the first
         * context.
         */
        fun getInstance(context: Context): AppLibraryUpdateController {
            if (instance == null) {
                instance = AppLibraryUpdateController(context)
            }
            return instance!!
        }
    }

}
