// Stand-in for Forge's mod event bus: calls registered classes' @SubscribeEvent static methods by event type.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus {

    private final List<Method> handlers = new ArrayList<>();

    public void register(Class<?> subscriber) {
        for (Method method : subscriber.getMethods()) {
            // Unlike Forge, which keeps only static methods, non-static ones are kept too.
            if (method.isAnnotationPresent(SubscribeEvent.class)) {
                handlers.add(method);
            }
        }
    }

    /** Calls every handler whose parameter accepts the event. */
    public void post(Object event) throws ReflectiveOperationException {
        for (Method handler : handlers) {
            if (handler.getParameterTypes()[0].isInstance(event)) {
                handler.invoke(null, event);
            }
        }
    }
}
