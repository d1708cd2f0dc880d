/*
 * Describes one transfer between a source and a target entry, each either a local File or a
 * virtual-file-system FileObject. It records the direction, elapsed time, start position, status,
 * comment and a flag for the digest file URL. The constructor rejects entries of any other type
 * and passes mode, duration, status and comment through the setters, so their checks apply at
 * creation and on later updates. TransferResultRenderer turns the mode into a direction arrow and
 * the status into an icon.
 */
package com.lf.digester.docking.result;

import com.lf.commons.util.EqualityUtils;

import java.beans.Beans;
import java.io.File;

import org.apache.commons.vfs2.FileObject;

public class TransferResult
{
    public static final int MODE_SOURCE_TARGET = 0;

    public static final int MODE_TARGET_SOURCE = 1;

    /**
     * Status codes 0 to 4 are numbered differently from DigestResult, where 2 means error and 6
     * means warning.
     */
    public static final int STATUS_PENDING = 0;

    public static final int STATUS_OK = 1;

    public static final int STATUS_WARNING = 2;

    public static final int STATUS_ERROR = 3;

    public static final int STATUS_IGNORED = 4;

    private int mode;

    /**
     * Typed as Object because it holds either a File or a FileObject, so callers must test the
     * type before casting.
     */
    private Object sourceentry;

    private Object targetentry;

    private long duration;

    private long frompos;

    private int status;

    private String comment;

    private boolean digestfileurl;

    public TransferResult() throws InstantiationException
    {
        if (!Beans.isDesignTime())
        {
            throw new InstantiationException(
                    "Do not use this constructor!" );
        }
    }

    public TransferResult( int mode, Object sourceentry, Object targetentry,
            long duration, long frompos, int status, String comment,
            boolean digestfileurl )
    {

        // A null entry also fails both instanceof tests, so null is rejected with the same message
        // as a wrong type.
        if (!( sourceentry instanceof File )
                && !( sourceentry instanceof FileObject ))
        {
            throw new IllegalArgumentException(
                    "Source entry (File or FileObject) must be specified" );
        }
        if (!( targetentry instanceof File )
                && !( targetentry instanceof FileObject ))
        {
            throw new IllegalArgumentException(
                    "Target entry (File or FileObject) must be specified" );
        }
        this.setMode( mode );
        this.sourceentry = sourceentry;
        this.targetentry = targetentry;
        this.setDuration( duration );
        // The start position is stored without any range check, unlike duration.
        this.frompos = frompos;
        this.setStatus( status );
        this.setComment( comment );
        this.digestfileurl = digestfileurl;
    }

    @Override
    public String toString( )
    {
        // Relies on each entry's own toString; two local files show as their paths joined by " ->
        // ".
        return sourceentry + " -> " + targetentry;
    }

    // Typed overload; does not override equals(Object)
    public boolean equals( TransferResult result )
    {
        return EqualityUtils.areEqual( this, result );
    }

    public int getMode( )
    {
        return mode;
    }

    public void setMode( int mode )
    {
        // Only 0 and 1 pass, and the rejected value appears in the message, as in "Mode is
        // invalid: 2".
        if (( mode != MODE_SOURCE_TARGET ) && ( mode != MODE_TARGET_SOURCE ))
        {
            throw new IllegalArgumentException( "Mode is invalid: " + mode );
        }
        this.mode = mode;
    }

    public Object getSourceEntry( )
    {
        return sourceentry;
    }

    public Object getTargetEntry( )
    {
        return targetentry;
    }

    public long getDuration( )
    {
        return duration;
    }

    public void setDuration( long duration )
    {
        if (duration < 0)
        {
            throw new IllegalArgumentException( "Duration must be >= 0" );
        }
        this.duration = duration;
    }

    public long getFromPos( )
    {
        return frompos;
    }

    public int getStatus( )
    {
        return status;
    }

    public void setStatus( int status )
    {
        if (( status != STATUS_PENDING ) && ( status != STATUS_OK )
                && ( status != STATUS_WARNING ) && ( status != STATUS_ERROR )
                && ( status != STATUS_IGNORED ))
        {
            throw new IllegalArgumentException( "Status is invalid" );
        }
        this.status = status;
    }

    public String getComment( )
    {
        return comment;
    }

    public void setComment( String comment )
    {
        this.comment = comment;
    }

    public boolean getDigestFileURL( )
    {
        return this.digestfileurl;
    }

    public void setDigestFileURL( boolean digestfileurl )
    {
        this.digestfileurl = digestfileurl;
    }

}
