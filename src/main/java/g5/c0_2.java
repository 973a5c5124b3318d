package g5;

/**
 * Provides an object on each call.
 */
public interface c0_2 {
    Object a();
}
