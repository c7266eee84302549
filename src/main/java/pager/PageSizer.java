/*
 * Base type whose single abstract method turns a list of pages into a SerializerType.
 */
package pager;

import java.util.List;

import serial.descriptors.SerializerType;

public abstract class PageSizer {
    public abstract SerializerType measure(List pages);
}
