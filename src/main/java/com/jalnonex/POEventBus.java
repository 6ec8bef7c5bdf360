/*
 * Event message that carries an int id, a sender tag and one payload, either a string or an
 * object. Each constructor leaves the other payload null, and only the object payload can be
 * replaced later.
 */
package com.jalnonex;

public class POEventBus {
    private int id;
    private String data;
    private Object object;
    private String from;

    public POEventBus(int id, String data, String from) {
        this.id = id;
        this.data = data;
        this.from = from;
    }

    public POEventBus(int id, Object object, String from) {
        this.id = id;
        this.object = object;
        this.from = from;
    }

    /**
     * Shortcut for the string-payload constructor; the object payload stays null.
     */
    public static POEventBus create(int id, String data, String from) {
        return new POEventBus(id, data, from);
    }

    public int getId() {
        return id;
    }

    public String getData() {
        return data;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
