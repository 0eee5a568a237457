package app.action;

import app.common.AppContext;
import app.core.Component;

public class DefaultAction implements Action {
    @Override
    public void run() {
        // Runs the work through the application context, so it does not depend on any activity
        // being alive.
        Component.with(AppContext.getApp()).perform();
    }
}
