package com.talredex.Straxis.UI.grid2.adapter.delegate.base;

/**
 * An adapter whose delegates are created by {@link #setup()}.
 */
public interface DelegatingAdapter {
    /**
     * DelegatingListAdapter needs this before its first getItemViewType call, or delegates is
     * null.
     */
    void setup();
}
