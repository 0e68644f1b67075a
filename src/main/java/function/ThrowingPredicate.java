/*
 * Predicate on T whose test may throw any checked exception.
 */
package function;

public interface ThrowingPredicate<T> {
    boolean test(T t) throws Exception;
}
