/*
 * An empty package-private class that declares no members at all.
 */
package cn.miriria.view;

class EmptyHolder {
}
