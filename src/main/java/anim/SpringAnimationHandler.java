package anim;

/**
 * Drives the spring of the views held by a list's view holders of type T while it scrolls.
 */
public class SpringAnimationHandler<T> {
}
