/*
 * Declares a public class with no fields, methods or behavior.
 */
package com.hello.hello.models.data;

public class DataPlaceholderB {
}
