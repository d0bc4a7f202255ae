package com.example.jjhome.network;

/**
 * A fixed set of byte slots of one size; a slot is taken by acquire and given back by free.
 */
public class BufferPool {
    private final int slotBytes;
    public Slot[] slots = new Slot[0];

    public static class Slot {
        public byte[] data;
        boolean used;
    }

    public BufferPool(int slotBytes) {
        this.slotBytes = slotBytes;
    }

    public synchronized void init(int slotCount) {
        slots = new Slot[slotCount];
        for (int i = 0; i < slotCount; i++) {
            slots[i] = new Slot();
            slots[i].data = new byte[slotBytes];
        }
    }

    /**
     * Returns the index of a free slot that holds length bytes, or -1 when there is none.
     */
    public synchronized int acquire(int length) {
        if (length > slotBytes) {
            return -1;
        }
        for (int i = 0; i < slots.length; i++) {
            if (!slots[i].used) {
                slots[i].used = true;
                return i;
            }
        }
        return -1;
    }

    public synchronized void free(int index) {
        if (index >= 0 && index < slots.length) {
            slots[index].used = false;
        }
    }

    public synchronized void clear() {
        for (Slot slot : slots) {
            slot.used = false;
        }
    }

    public synchronized void destroy() {
        slots = new Slot[0];
    }
}
