package com.cyvilio.ryd.common.ui.charts;

/**
 * This interface can be implemented to inject additional drawing logic.
 */
public interface IExternalRenderer {
    /**
     * Takes no arguments, so implementations hold their own references to any chart state they
     * draw.
     */
    public void render();
}
