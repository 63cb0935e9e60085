/*
 * Pairs a photo with a product name and type and the crop applied to it. On construction the photo
 * URL is normalized into photoId: a leading scheme and a trailing hires parameter are removed, and
 * the rest goes through PniStringUtility.encodeUrl. Equality and hashing use only photoId,
 * productName and productType, so two crops of the same photo and product compare equal whatever
 * their crop or userCrop values.
 */
package com.selneza.model;

import com.selneza.utility.PniClassUtil;
import com.selneza.utility.PniStringUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * An abstraction of a product crop that is uniquely defined by the photo identifier and the product.
 */
public class ProductCrop {

    public final String photoId;
    public final String productName;
    public final String productType;
    public final ImageCrop crop;
    /**
     * False for the default-crop constructor; otherwise set to the value passed in.
     */
    private final boolean userCrop;
    /**
     * Prefix for each line of the error block built by formatErrorString.
     */
    private static final String ERROR_MESSAGE_INDENT = "        * ";
    private final String HTTP_PREFIX = "http://";
    private final String HTTPS_PREFIX = "https://";
    private final String FILE_PREFIX = "file://";
    private final String HIRES = "hires";
    private final String HIRES_ZERO = "hires=0";
    private final String HIRES_ONE = "hires=1";

    /**
     * Create a default ProductCrop object using default crop details.
     */
    public ProductCrop( String photoUrl, String productName, String productType ) {
        // Unlike the other constructor, this one checks the arguments one at a time with
        // PniClassUtil.checkNotNull, and its crop is a default ImageCrop.
        PniClassUtil.checkNotNull( photoUrl );
        PniClassUtil.checkNotNull( productName );
        PniClassUtil.checkNotNull( productType );
        this.photoId = normalizePhotoId( photoUrl );
        this.productName = productName;
        this.productType = productType;
        this.crop = new ImageCrop();
        userCrop = false;
    }

    /**
     * Create a ProductCrop object with specified crop details.
     *
     * @param photoUrl     The photo URL.
     * @param productName  The product name.
     * @param productType  The product type.
     * @param crop         The applied product crop.
     * @param userCrop     If 'true' then the crop was user generated. If 'false' then the crop was generated with
     *                     default crop details.
     */
    public ProductCrop( String photoUrl, String productName, String productType,
                        final ImageCrop crop, final boolean userCrop ) {
        // Validation runs before normalizePhotoId, so a null or empty URL is reported through the
        // collected error message.
        checkParams( photoUrl, productName, productType, crop );
        this.photoId = normalizePhotoId( photoUrl );
        this.productName = productName;
        this.productType = productType;
        this.crop = crop;
        this.userCrop = userCrop;
    }

    /**
     * Compares the stored, already normalized photoId together with product name and type. crop
     * and userCrop are ignored, which matches hashCode.
     */
    public boolean equals( Object other ) {
        if ( this == other ) {
            return true;
        } else if ( !( other instanceof ProductCrop ) ) {
            return false;
        } else {
            final ProductCrop rhs = ( ProductCrop ) other;
            return this.photoId.equals( rhs.photoId ) && this.productName.equals( rhs.productName ) &&
              this.productType.equals( rhs.productType );
        }
    }


    /**
     * Compares using the normalized photo identifiers.
     * @param other the object to compare with
     * @return true if the normalized photo identifiers, product names and product types are identical
     */
    public boolean equalsNormalized( Object other ) {
        if ( this == other ) {
            return true;
        } else if ( !( other instanceof ProductCrop ) ) {
            return false;
        } else {
            final ProductCrop rhs = ( ProductCrop ) other;
            // Normalizes both stored ids again before comparing, while names and types still
            // compare exactly.
            return normalizePhotoId( this.photoId ).equals( normalizePhotoId( rhs.photoId ) ) &&
              this.productName.equals( rhs.productName ) &&
              this.productType.equals( rhs.productType );
        }
    }

    private String normalizePhotoId( String photoId ) {
        String targetId = photoId;
        // After a contains test, the cut removes as many characters from the start as the prefix
        // has. Only one scheme is removed, and https is tested first.
        if (photoId.contains( HTTPS_PREFIX )){
            targetId = photoId.substring( HTTPS_PREFIX.length() );
        } else if (photoId.contains( HTTP_PREFIX )){
            targetId = photoId.substring( HTTP_PREFIX.length() );
        } else if (photoId.contains( FILE_PREFIX )){
            targetId = photoId.substring( FILE_PREFIX.length() );
        }
        // Everything from the last occurrence of hires=0 onward is dropped, or, when hires=0 is
        // absent, everything from the last hires=1 onward.
        if (targetId.contains( HIRES_ZERO )){
            targetId = targetId.substring( 0, targetId.lastIndexOf( HIRES_ZERO ) );
        } else if (targetId.contains( HIRES_ONE )){
            targetId = targetId.substring( 0, targetId.lastIndexOf( HIRES_ONE ) );
        }

       return PniStringUtility.encodeUrl( targetId);
    }

    /**
     * Combines the same three fields that equals compares, using the usual multiplier of 31.
     */
    public int hashCode() {
        int result;
        result = photoId.hashCode();
        result = 31 * result + productName.hashCode();
        result = 31 * result + productType.hashCode();

        return result;
    }


    /**
     * Collects every failed check before throwing, so one IllegalArgumentException lists all of
     * them.
     */
    private static void checkParams( String photoId, String productName, String productType,
                                     ImageCrop crop ) {
        List<String> errors = new ArrayList<String>();
        if ( PniStringUtility.isNullOrEmpty( photoId ) ) {
            errors.add( "PhotoId (url) cannot be null nor empty" );
        }
        if ( PniStringUtility.isNullOrEmpty( productName ) ) {
            errors.add( "Product name cannot be null nor empty" );
        }
        if ( PniStringUtility.isNullOrEmpty( productType ) ) {
            errors.add( "PhotoId type cannot be null nor empty" );
        }
        if ( isNull( crop ) ) {
            errors.add( "ImageCrop cannot be null" );
        }
        if ( !errors.isEmpty() ) {
            throw new IllegalArgumentException( formatErrorString( errors ) );
        }
    }

    /**
     * Produces a block wrapped in braces with one indented line per error: two errors give a "{"
     * line, two lines starting with the indent, then "}".
     */
    private static String formatErrorString( List<String> errors ) {
        StringBuilder sb = new StringBuilder();
        sb.append( "{\n" );
        for ( String error : errors ) {
            sb.append( ERROR_MESSAGE_INDENT ).append( error ).append( "\n" );
        }
        sb.append( "}" );
        return sb.toString();
    }

    private static boolean isNull( ImageCrop crop ) {
        return ( crop == null );
    }

    public boolean isUserCrop() {
        return userCrop;
    }
}
