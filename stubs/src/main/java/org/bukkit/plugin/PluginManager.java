// Stand-in for the Paper API: hands each event to the @EventHandler methods that take it, by priority.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private record Handler(Listener listener, Method method, int priority) {}

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Public methods only; Paper also registers the listener's own non-public handlers.
        for (Method m : listener.getClass().getMethods()) {
            EventHandler h = m.getAnnotation(EventHandler.class);
            if (h != null && m.getParameterCount() == 1) handlers.add(new Handler(listener, m, h.priority().ordinal()));
        }
        handlers.sort(Comparator.comparingInt(Handler::priority));
    }

    /**
     * Returns the event; Paper's callEvent returns nothing.
     */
    public <T extends Event> T callEvent(T event) {
        for (Handler h : handlers) {
            if (!h.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (ReflectiveOperationException e) {
                System.err.println("Could not pass " + event.getClass().getSimpleName() + " to " + h.method + ": " + e.getCause());
            }
        }
        return event;
    }
}
