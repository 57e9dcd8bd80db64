/*
 * An empty public interface that declares no methods.
 */
package cn.miriria.view;

public interface MarkerA {
}
