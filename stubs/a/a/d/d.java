// Stand-in for RxJava's Consumer (not served): takes one value.
package a.a.d;

public interface d<T> {
    void a(T value);
}
