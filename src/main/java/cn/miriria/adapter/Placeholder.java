/*
 * Declares an empty package-private class with no fields or methods.
 */
package cn.miriria.adapter;

class Placeholder {
}
