/*
 * Consumer callbacks: a Subscription handoff, each value, then error or completion.
 */
package unnamed;

public interface Subscriber<T> {
    void onSubscribe(Subscription s);

    void onNext(T t);

    void onError(Throwable t);

    void onComplete();
}
