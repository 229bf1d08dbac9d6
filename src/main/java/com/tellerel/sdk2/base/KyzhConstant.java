/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.tellerel.sdk2.base;

public class KyzhConstant {
}
