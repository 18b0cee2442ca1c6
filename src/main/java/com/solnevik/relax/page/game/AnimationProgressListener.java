/*
 * An empty public class that declares no fields or methods.
 */
package com.solnevik.relax.page.game;

public class AnimationProgressListener {
}
