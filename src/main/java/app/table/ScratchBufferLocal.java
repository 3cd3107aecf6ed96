/*
 * Gives each thread its own ScratchBuffer, created on that thread's first get.
 */
package app.table;

class ScratchBufferLocal extends ThreadLocal { ScratchBufferLocal() {} 
    public Object initialValue() {
      return new ScratchBuffer();
    }
  }
