/*
 * Function from T to R whose apply may throw checked exceptions.
 */
package function;

public interface ThrowingFunction<T, R> {
    R apply(T t) throws Exception;
}
