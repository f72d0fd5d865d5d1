/*
 * Declares an empty public interface, so implementers provide no methods.
 */
package io.realm;

public interface ObjectChangeSet {

}
