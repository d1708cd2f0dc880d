package com.lf.digester.docking;

import com.lf.commons.util.ArrayUtils;

import java.beans.Beans;

/**
 * One digest under an algorithm name, held as raw bytes and/or hex text, tagged with a position
 * that is never negative.
 */
public class IntermediateDigest {

    // ------------------------------------------------------------------------
    // PROPERTIES
    // ------------------------------------------------------------------------
    private String algorithm;

    private byte[] rawDigest;
    private String hexDigest;

    private long position;

    // ------------------------------------------------------------------------
    // CONSTRUCTOR & TO-STRING
    // ------------------------------------------------------------------------

    public IntermediateDigest() throws InstantiationException {
        // Outside design time this always throws. The public constructor is the only other way in,
        // and it always sets a non-null algorithm.
        if (!Beans.isDesignTime()) {
            throw new InstantiationException("Do not use this constructor!");
        }
        /* END OF CONSTRUCTOR() */
    }

    /**
     * disallows a null algorithm.
     * @param algorithm_ [object != null]
     * @param rawDigest_ may be null
     * @param hexDigest_ may be null
     * @param position_ must be >= 0
     */
    public IntermediateDigest(String algorithm_, byte[] rawDigest_, String hexDigest_, long position_) {

        // must have a algorithmName
        if (algorithm_ == null) {
            throw new java.lang.NullPointerException();
        }
        this.algorithm = algorithm_;

        // Routed through the setters so the position check also applies at construction; a
        // negative position throws IllegalArgumentException.
        setRawDigest(rawDigest_);
        setHexDigest(hexDigest_);
        setPosition(position_);

        /* END OF CONSTRUCTOR() */
    }

    @Override
    public String toString() {
        // Never returns null: a digest with no hex form prints as "".
        return (this.hexDigest == null) ? "" : this.hexDigest;
    }

    // ------------------------------------------------------------------------
    // COMPARISON
    // ------------------------------------------------------------------------

    /**
     * @throws NullPointerException
     *             if id is null
     */
    public boolean equals(IntermediateDigest id) {

        // algorithm comparison
        if (getAlgorithm() != null && id.getAlgorithm() == null) {
            // Algorithm, raw bytes and hex text are compared in turn, and null matches only null,
            // so two digests that both lack a field can still be equal. A null algorithm occurs
            // only on a design-time instance. Positions must match exactly.
            return false;
        }
        else if (getAlgorithm() == null && id.getAlgorithm() != null) {
            return false;
        }
        else if (getAlgorithm() != null && id.getAlgorithm() != null) {
            if (!getAlgorithm().equals(id.getAlgorithm())) {
                return false;
            }
        }
        else {
            // no algorithm available.
        }

        // rawDigest comparison
        if (getRawDigest() != null && id.getRawDigest() == null) {
            return false;
        }
        else if (getRawDigest() == null && id.getRawDigest() != null) {
            return false;
        }
        else if (getRawDigest() != null && id.getRawDigest() != null) {
            // Compares byte contents, not array identity.
            if (!ArrayUtils.isEqual(getRawDigest(), id.getRawDigest())) {
                return false;
            }
        }
        else {
            // no raw digest available
        }

        // hexDigest comparison
        if (getHexDigest() != null && id.getHexDigest() == null) {
            return false;
        }
        else if (getHexDigest() == null && id.getHexDigest() != null) {
            return false;
        }
        else if (getHexDigest() != null && id.getHexDigest() != null) {
            if (!getHexDigest().equals(id.getHexDigest())) {
                return false;
            }
        }
        else {
            // no hex digest available
        }

        // position comparison
        return getPosition() == id.getPosition();

        /* END OF equals() */
    }

    // ------------------------------------------------------------------------
    // ACCESSOR & MODIFIER
    // ------------------------------------------------------------------------

    public String getAlgorithm() {
        return this.algorithm;
    }

    public byte[] getRawDigest() {
        return this.rawDigest;
    }

    /**
     * accepts Null.
     * @param rawDigest_
     */
    public void setRawDigest(byte[] rawDigest_) {
        // Stored as given, not copied, so later changes to the caller's array change this digest.
        this.rawDigest = rawDigest_;
    }

    public String getHexDigest() {
        return this.hexDigest;
    }

    /**
     * Allows null values
     * @param hexDigest_
     */
    public void setHexDigest(String hexDigest_) {
        this.hexDigest = hexDigest_;
    }

    public long getPosition() {
        return this.position;
    }

    /**
     * a position value must be >= 0
     * @param position_
     */
    public void setPosition(long position_) {
        // Zero is allowed. A negative value throws before assignment, so the previous position is
        // kept.
        if (position_ < 0) {
            throw new IllegalArgumentException("Position must be >= 0");
        }
        this.position = position_;
    }

    /* END CLASS */
}
