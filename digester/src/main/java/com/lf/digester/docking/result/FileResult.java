/*
 * Records one processed checksum file: the file, its detected format type, a status, a comment and
 * the number of checksums it holds. The main constructor validates every argument and there are no
 * setters, so a constructed instance keeps the values it was given. FileResultRenderer reads the
 * comment and status for its last column.
 */
package com.lf.digester.docking.result;

import com.lf.commons.util.EqualityUtils;

import java.beans.Beans;
import java.io.File;

public class FileResult
{
    public static final int TYPE_GNU_SINGLE = 1;

    public static final int TYPE_GNU_MULTIPLE = 2;

    public static final int TYPE_BSD_SINGLE = 3;

    public static final int TYPE_BSD_MULTIPLE = 4;

    public static final int TYPE_PGP_SINGLE = 5;

    /**
     * Code 6 is not defined, so the constructor rejects it, along with any other value outside
     * these nine type codes.
     */
    public static final int TYPE_XML_SINGLE = 7;

    public static final int TYPE_XML_MULTIPLE = 8;

    public static final int TYPE_UNKNOWN = 100;

    public static final int TYPE_CUSTOM = 101;

    public static final int STATUS_OK = 1;

    public static final int STATUS_ERROR = 2;

    public static final int STATUS_IGNORED = 3;

    private File file;

    private int type;

    private int status;

    private String comment;

    private int digests;

    public FileResult() throws InstantiationException
    {
        if (!Beans.isDesignTime())
        {
            throw new InstantiationException(
                    "Do not use this constructor!" );
        }
    }

    /**
     * Checks run in field order, so the first bad argument decides which exception is thrown. A
     * digest count of 0 is allowed, while -1 throws.
     */
    public FileResult( File file, int type, int status, String comment, int digests )
    {
        if (file == null)
        {
            throw new NullPointerException( );
        }
        this.file = file;

        if (( type != TYPE_GNU_SINGLE ) && ( type != TYPE_GNU_MULTIPLE )
                && ( type != TYPE_BSD_SINGLE ) && ( type != TYPE_BSD_MULTIPLE )
                && ( type != TYPE_PGP_SINGLE ) && ( type != TYPE_XML_SINGLE )
                && ( type != TYPE_XML_MULTIPLE ) && ( type != TYPE_UNKNOWN )
                && ( type != TYPE_CUSTOM ))
        {
            throw new IllegalArgumentException( "File type is invalid" );
        }
        this.type = type;

        if (( status != STATUS_OK ) && ( status != STATUS_ERROR )
                && ( status != STATUS_IGNORED ))
        {
            throw new IllegalArgumentException( "Status is invalid" );
        }
        this.status = status;

        this.comment = comment;

        if (digests < 0)
        {
            throw new IllegalArgumentException(
                    "Number of checksums must be >= 0" );
        }
        this.digests = digests;
    }

    @Override
    public String toString( )
    {
        // The null check matters only for design-time instances, since the main constructor never
        // leaves file null.
        return ( file == null ) ? "" : file.toString( );
    }

    // Typed overload; does not override equals(Object)
    public boolean equals( FileResult result )
    {
        return EqualityUtils.areEqual( this, result );
    }

    public File getFile( )
    {
        return file;
    }

    public int getType( )
    {
        return this.type;
    }

    public int getStatus( )
    {
        return this.status;
    }

    public String getComment( )
    {
        return this.comment;
    }

    public int getDigests( )
    {
        return this.digests;
    }
}
