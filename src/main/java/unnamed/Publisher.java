/*
 * Source of T values; subscribe registers a Subscriber of T or any supertype.
 */
package unnamed;

public interface Publisher<T> {
    void subscribe(Subscriber<? super T> s);
}
