/*
 * Single-method callback that receives a Swing JSlider and an int value.
 */
package cluster;

import javax.swing.JSlider;

public interface MultiSliderPanel{
	public void SliderChanged(JSlider slider, int value);
}
