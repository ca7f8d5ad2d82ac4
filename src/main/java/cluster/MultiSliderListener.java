package cluster;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Meldet jede Aenderung eines Schiebers an den MultiSliderPanel, fuer den er erzeugt wurde.
 */
public class MultiSliderListener implements ChangeListener
{
    public MultiSliderListener(MultiSliderPanel panel)
    {
        _panel = panel;
    }

    public void stateChanged(ChangeEvent e)
    {
        // Assumes this listener is only attached to JSliders; every value change, also during a
        // drag, is reported.
        JSlider slider = (JSlider) e.getSource();
        _panel.SliderChanged(slider, slider.getValue());
    }

    private MultiSliderPanel _panel;
}
