// Stand-in for Fragmentation (not served): per-fragment settings; the animator is kept, no caller starts an animated transaction.
package me.yokeyword.fragmentation;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragmentDelegate {

    private FragmentAnimator fragmentAnimator;

    public void setFragmentAnimator(FragmentAnimator animator) {
        this.fragmentAnimator = animator;
    }
}
