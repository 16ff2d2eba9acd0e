/*
 * Link from subscriber to source: request asks for n more values, cancel stops delivery.
 */
package unnamed;

public interface Subscription {
    public void request(long n);

    public void cancel();
}
