package de.cydavan.wi2.procake.data.objectpool;

import de.cydavan.wi2.procake.data.object.DataObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A pool of objects by their ids, such as the case base of an instance.
 */
public class WriteableObjectPool {

    private final Map<String, DataObject> objects = new LinkedHashMap<>();

    /**
     * Stores an object under its id, in place of one with the same id.
     *
     * @param object the object to store
     */
    public void store(DataObject object) {
        objects.put(object.getId(), object);
    }

    /**
     * Returns the object with the given id.
     *
     * @param id the object's id
     * @return the object, or null if the pool holds none with that id
     */
    public DataObject getObject(String id) {
        return objects.get(id);
    }
}
