/*
 * Declares an empty generic interface with two type parameters.
 */
package app.listener;

public interface ImageTarget<A, B> {
}
