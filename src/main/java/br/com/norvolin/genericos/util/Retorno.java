package br.com.norvolin.genericos.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a screen's method that receives a repository result: BusProvider hands each event to the
 * registered screen's @Retorno method whose one parameter is of the event's type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Retorno {
}
