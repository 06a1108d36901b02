// Stand-in for Forge's EventBus: calls each listener whose parameter type the posted event is.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final List<Consumer<Event>> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()) == isClass) {
                Class<?> eventType = method.getParameterTypes()[0];
                method.setAccessible(true);
                listeners.add(event -> {
                    if (eventType.isInstance(event)) {
                        invoke(method, isClass ? null : target, event);
                    }
                });
            }
        }
    }

    private static void invoke(Method method, Object target, Event event) {
        try {
            method.invoke(target, event);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        // A lambda's parameter type is erased: its own cast refuses other events, and that refusal
        // (thrown in the lambda's hidden frame, so seen here first) means "not for this listener".
        listeners.add(event -> {
            try {
                consumer.accept((T) event);
            } catch (ClassCastException e) {
                if (!e.getStackTrace()[0].getClassName().equals(EventBus.class.getName())) {
                    throw e;
                }
            }
        });
    }

    @Override
    public boolean post(Event event) {
        for (Consumer<Event> listener : List.copyOf(listeners)) {
            listener.accept(event);
        }
        // Always returns false; Forge's post returns whether the event was canceled and calls
        // listeners in priority order.
        return false;
    }
}
