/*
 * Single-method callback interface that receives an int named view.
 */
package com.bravinix.volunteer.pu.util;

public interface NewGuideOnViewChangeListener {
    void OnViewChange(int view);

}
