/*
 * Empty generic marker interface with two type parameters and no methods.
 */
package function;

public interface BiTypeMarker<T1, T2> { }
