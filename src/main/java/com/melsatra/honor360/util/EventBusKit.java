/*
 * Guards use of the default EventBus. Objects whose own class declares no @Subscribe method are
 * never registered, and unregister acts only on registered objects.
 */
package com.melsatra.honor360.util;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EventBusKit {
	
	public static void register(Object obj){
		// EventBus rejects subscribers that have no @Subscribe methods, so such objects are
		// skipped here.
		if(!hasSubscriberMethod(obj)){
			return;
		}
		
		// Registration happens only when isRegistered(obj) is false, so repeated calls register once.
		if(!EventBus.getDefault().isRegistered(obj)){
			EventBus.getDefault().register(obj);
		}
	}
	
	public static void unregister(Object obj){
		if(EventBus.getDefault().isRegistered(obj)){
			EventBus.getDefault().unregister(obj);
		}
	}
	
    private static boolean hasSubscriberMethod(Object obj){
        Class<?> objCls = obj.getClass();
        boolean hasSubscriberMethod = false;
        
        // getDeclaredMethods covers only the object's own class, so @Subscribe methods declared
        // only in a superclass do not count.
        Method[] methods = objCls.getDeclaredMethods();
        for(Method method : methods){
        	Subscribe subscrirbeAnnotation = method.getAnnotation(Subscribe.class);
        	if(subscrirbeAnnotation != null){
        		hasSubscriberMethod = true;
        		break;
        	}
        }
        
        return hasSubscriberMethod;
    }
}
