package com.alnovan.ansh.tajuddinbaba.flower_animation;

import com.alnovan.ansh.tajuddinbaba.flower_animation.animator.Animator;

import java.util.Random;

/**
 * Makes each new piece for an AnimatorManager.
 */
public interface AnimatorGenerator {
    Animator generateAnimator(Random random);
}
