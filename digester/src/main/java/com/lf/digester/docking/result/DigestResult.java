/*
 * Holds the outcome of one checksum run for a local file or a virtual-file-system object. It
 * records the algorithm, the raw and hex forms of the digest, elapsed time, a status code and a
 * comment. It also keeps an optional Vector of intermediates, a trust value, XML length and
 * modification values, and PGP signing-key details. The main constructor checks its required
 * arguments and then passes most values through the setters, so the duration and status checks
 * apply both at creation and on later updates. DigestResultRenderer reads the comment and status
 * to pick a table icon, and the typed equals compares two results field by field.
 */
package com.lf.digester.docking.result;

import com.lf.commons.util.ArrayUtils;

import java.beans.Beans;
import java.io.File;
import java.util.Vector;

import org.apache.commons.vfs2.FileObject;

public class DigestResult
{
    /**
     * Status codes accepted by setStatus run from 1 to 6. They are numbered differently from
     * TransferResult, where 2 means warning rather than error.
     */
    public static final int STATUS_OK = 1;

    public static final int STATUS_ERROR = 2;

    public static final int STATUS_IGNORED = 3;

    public static final int STATUS_VALID = 4;

    public static final int STATUS_INVALID = 5;

    public static final int STATUS_WARNING = 6;

    /**
     * Type marker that DigestResultRenderer compares with the text in column 1 of the same row to
     * decide whether column 2 gets a multi-line HTML tooltip.
     */
    public static final String TYPE_PGP_SIGNATURE = "PGPSIG";

    private File targetfile;

    private FileObject targeturl;

    private String algorithm;

    private byte[] rawDigest;

    private String hexDigest;

    private long duration;

    private int status;

    private String comment;

    private Vector intermediates;

    /**
     * Starts at -1 and neither constructor sets it; only setTrust changes it.
     */
    private int trust = -1;

    /**
     * The -1 default lasts only on design-time instances, because the main constructor always
     * overwrites both XML values with its arguments.
     */
    private long xmlLength = -1;

    private long xmlModified = -1;

    /**
     * A non-null user ID is what makes isPGPSignature return true; the key URL plays no part in
     * that test.
     */
    private String signKeyUserID = null;

    private String signKeyURL = null;

    /**
     * Usable only when Beans.isDesignTime is true; at run time the call throws
     * InstantiationException.
     */
    public DigestResult() throws InstantiationException
    {
        if (!Beans.isDesignTime())
        {
            throw new InstantiationException(
                    "Do not use this constructor!" );
        }
    }

    /**
     * Either target may be null but not both, and algorithm must not be null. The other values go
     * through the setters, so a negative duration or a status outside 1 to 6 throws
     * IllegalArgumentException before the object is returned; for example, status 0 fails in
     * setStatus.
     */
    public DigestResult( File targetfile, FileObject targeturl,
            String algorithm, byte[ ] rawDigest, String hexDigest,
            long duration, int status, String comment, Vector intermediates,
            long xmlLength, long xmlModified )
    {

        if (targetfile == null && targeturl == null)
        {
            throw new IllegalArgumentException(
                    "Either targetfile or targeturl must be specified" );
        }
        this.targetfile = targetfile;
        this.targeturl = targeturl;
        if (algorithm == null)
        {
            throw new NullPointerException( );
        }
        this.algorithm = algorithm;
        this.setRawDigest( rawDigest );
        this.setHexDigest( hexDigest );
        this.setDuration( duration );
        this.setStatus( status );
        this.setComment( comment );
        this.setIntermediates( intermediates );
        this.setXMLLength( xmlLength );
        this.setXMLModified( xmlModified );
    }

    /**
     * The Vector is held by reference, so only the reference is dropped here and the contents stay
     * intact for any other holder of the same Vector.
     */
    @Override
    protected void finalize( ) throws Throwable
    {
        super.finalize( );
        if (intermediates != null)
        {
            intermediates = null;
        }
    }

    @Override
    public String toString( )
    {
        // Returns the hex digest text, or an empty string when none is set, so callers that
        // display toString never receive null.
        return ( hexDigest == null ) ? "" : hexDigest;
    }

    // Typed overload; does not override equals(Object)
    public boolean equals( DigestResult result )
    {

        // Each reference field is compared the same way: both null counts as equal, exactly one
        // null as unequal, and otherwise the values' own comparison decides. The argument must not
        // be null, or the first getter call on it throws NullPointerException.
        if (( this.getTargetFile( ) != null ) && ( result.getTargetFile( ) == null ))
        {
            return false;
        }
        else if (( this.getTargetFile( ) == null )
                && ( result.getTargetFile( ) != null ))
        {
            return false;
        }
        else if (( this.getTargetFile( ) != null )
                && ( result.getTargetFile( ) != null ) && !this.getTargetFile( )
                        .equals( result.getTargetFile( ) ))
        {
            return false;
        }

        if (( this.getTargetURL( ) != null ) && ( result.getTargetURL( ) == null ))
        {
            return false;
        }
        else if (( this.getTargetURL( ) == null )
                && ( result.getTargetURL( ) != null ))
        {
            return false;
        }
        else if (( this.getTargetURL( ) != null )
                && ( result.getTargetURL( ) != null ) && !this.getTargetURL( )
                        .equals( result.getTargetURL( ) ))
        {
            return false;
        }

        if (( this.getAlgorithm( ) != null ) && ( result.getAlgorithm( ) == null ))
        {
            return false;
        }
        else if (( this.getAlgorithm( ) == null )
                && ( result.getAlgorithm( ) != null ))
        {
            return false;
        }
        else if (( this.getAlgorithm( ) != null )
                && ( result.getAlgorithm( ) != null ) && !this.getAlgorithm( )
                        .equals( result.getAlgorithm( ) ))
        {
            return false;
        }

        // The byte arrays go through ArrayUtils.isEqual rather than equals on the arrays, which in
        // Java tests only identity.
        if (( this.getRawDigest( ) != null ) && ( result.getRawDigest( ) == null ))
        {
            return false;
        }
        else if (( this.getRawDigest( ) == null )
                && ( result.getRawDigest( ) != null ))
        {
            return false;
        }
        else if (( this.getRawDigest( ) != null )
                && ( result.getRawDigest( ) != null ) && !ArrayUtils.isEqual(
                        this.getRawDigest( ), result.getRawDigest( ) ))
        {
            return false;
        }

        if (( this.getHexDigest( ) != null ) && ( result.getHexDigest( ) == null ))
        {
            return false;
        }
        else if (( this.getHexDigest( ) == null )
                && ( result.getHexDigest( ) != null ))
        {
            return false;
        }
        else if (( this.getHexDigest( ) != null )
                && ( result.getHexDigest( ) != null ) && !this.getHexDigest( )
                        .equals( result.getHexDigest( ) ))
        {
            return false;
        }

        if (( this.getComment( ) != null ) && ( result.getComment( ) == null ))
        {
            return false;
        }
        else if (( this.getComment( ) == null )
                && ( result.getComment( ) != null ))
        {
            return false;
        }
        else if (( this.getComment( ) != null )
                && ( result.getComment( ) != null ) && !this.getComment( )
                        .equals( result.getComment( ) ))
        {
            return false;
        }

        // Vector.equals checks that both have the same size and that each element equals its
        // counterpart in order.
        if (( this.getIntermediates( ) != null )
                && ( result.getIntermediates( ) == null ))
        {
            return false;
        }
        else if (( this.getIntermediates( ) == null )
                && ( result.getIntermediates( ) != null ))
        {
            return false;
        }
        else if (( this.getIntermediates( ) != null )
                && ( result.getIntermediates( ) != null ) && !this
                        .getIntermediates( ).equals( result.getIntermediates( ) ))
        {
            return false;
        }

        // The primitive fields finish the comparison. The PGP key user ID and key URL are not
        // compared, so two results that differ only there count as equal.
        if (this.getDuration( ) != result.getDuration( ))
        {
            return false;
        }

        if (this.getStatus( ) != result.getStatus( ))
        {
            return false;
        }

        if (this.trust != result.trust)
        {
            return false;
        }

        if (this.xmlLength != result.xmlLength)
        {
            return false;
        }

        if (this.xmlModified != result.xmlModified)
        {
            return false;
        }

        return true;
    }

    public File getTargetFile( )
    {
        return targetfile;
    }

    public void setTargetFile( File targetfile )
    {
        this.targetfile = targetfile;
    }

    public FileObject getTargetURL( )
    {
        return targeturl;
    }

    public String getAlgorithm( )
    {
        return algorithm;
    }

    public byte[ ] getRawDigest( )
    {
        return rawDigest;
    }

    public void setRawDigest( byte[ ] rawDigest )
    {
        this.rawDigest = rawDigest;
    }

    public String getHexDigest( )
    {
        return hexDigest;
    }

    public void setHexDigest( String hexDigest )
    {
        this.hexDigest = hexDigest;
    }

    public long getDuration( )
    {
        return duration;
    }

    /**
     * Zero is accepted; only negative values throw.
     */
    public void setDuration( long duration )
    {
        if (duration < 0)
        {
            throw new IllegalArgumentException( "Duration must be >= 0" );
        }
        this.duration = duration;
    }

    public int getStatus( )
    {
        return status;
    }

    /**
     * Accepts exactly the six STATUS_ constants. For example, 7 throws IllegalArgumentException
     * and leaves the stored status unchanged.
     */
    public void setStatus( int status )
    {
        if (( status != STATUS_OK ) && ( status != STATUS_ERROR )
                && ( status != STATUS_IGNORED ) && ( status != STATUS_VALID )
                && ( status != STATUS_INVALID ) && ( status != STATUS_WARNING ))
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

    public Vector getIntermediates( )
    {
        return intermediates;
    }

    /**
     * The Vector is stored as given. finalize drops the reference without clearing the Vector.
     */
    public void setIntermediates( Vector intermediates )
    {
        this.intermediates = intermediates;
    }

    public int getTrust( )
    {
        return trust;
    }

    /**
     * No range check here, unlike duration and status; any int, including the -1 default, is
     * stored.
     */
    public void setTrust( int trust )
    {
        this.trust = trust;
    }

    public long getXMLLength( )
    {
        return xmlLength;
    }

    public void setXMLLength( long xmlLength )
    {
        this.xmlLength = xmlLength;
    }

    public long getXMLModified( )
    {
        return xmlModified;
    }

    public void setXMLModified( long xmlModified )
    {
        this.xmlModified = xmlModified;
    }

    public String getPGPSignKeyUserID( )
    {
        return signKeyUserID;
    }

    public void setPGPSignKeyUserID( String signKeyUserID )
    {
        this.signKeyUserID = signKeyUserID;
    }

    public String getPGPSignKeyURL( )
    {
        return signKeyURL;
    }

    public void setPGPSignKeyURL( String signKeyURL )
    {
        this.signKeyURL = signKeyURL;
    }

    /**
     * Only the user ID is tested, so a result with a key URL but no user ID reports false.
     */
    public boolean isPGPSignature( )
    {
        return ( this.signKeyUserID != null );
    }
}
