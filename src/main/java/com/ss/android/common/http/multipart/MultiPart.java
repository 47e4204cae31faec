/*
 * Collects named multipart form entries as Ipart objects in a HashSet that callers read through
 * getmMultiPartSet, telling the kinds apart by class or by getValue's runtime type. A part can be
 * text, raw bytes with a file name, or a File. The part classes don't override equals or hashCode,
 * so each added part is a distinct entry even when names repeat. Iteration order is not defined.
 */
package com.ss.android.common.http.multipart;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class MultiPart {
    /**
     * The getter returns this live set itself, so callers that modify it change this MultiPart's
     * contents.
     */
    Set<Ipart> mMultiPartSet = new HashSet<Ipart>();

    public Set<Ipart> getmMultiPartSet() {
        return mMultiPartSet;
    }

    public interface Ipart {
        String getName();

        Object getValue();
    }

    /**
     * Inner (non-static) classes, so each part holds a reference to its MultiPart and needs an
     * enclosing instance to be constructed.
     */
    public class StringPart implements Ipart {

        String name;
        String value;

        public StringPart(String name, String value) {
            this.name = name;
            this.value = value;
        }


        @Override
        public String getName() {
            return name;
        }

        @Override
        public Object getValue() {
            return value;
        }
    }

    public class DataPart implements Ipart {

        String name;
        byte[] value;
        String fileName;

        /**
         * The byte array is stored as passed, so later writes to it show up in the part.
         */
        public DataPart(String name, byte[] value, String fileName) {
            this.name = name;
            this.value = value;
            this.fileName = fileName;
        }


        @Override
        public String getName() {
            return name;
        }

        @Override
        public Object getValue() {
            return value;
        }

        public String getFileName() {
            return fileName;
        }
    }

    public class FilePart implements Ipart {

        String name;
        File value;

        public FilePart(String name, File value) {
            this.name = name;
            this.value = value;
        }


        @Override
        public String getName() {
            return name;
        }

        @Override
        public Object getValue() {
            return value;
        }
    }

    /**
     * No null checks: null names or values are stored as given.
     */
    public void addStringPart(String name, String value) {
        mMultiPartSet.add(new StringPart(name, value));
    }

    public void addDataPart(String name, byte[] value, String fileName) {
        mMultiPartSet.add(new DataPart(name, value, fileName));
    }

    public void addFilePart(String name, File file) {
        mMultiPartSet.add(new FilePart(name, file));
    }
}
