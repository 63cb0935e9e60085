/*
 * A product as configured for an order: the product, its chosen key/value options, the print
 * surfaces that hold the image and crop, and an identifier. Instances are built from a JSON
 * object, from a product with options and either surfaces or a URI and MIME type, or from an older
 * instance given a new image. The two derive-from-old constructors copy the old instance's
 * references and replace its print surfaces with one surface on the product's first print-format
 * surface. Identity for equals and hashCode rests on the identifier and URI alone.
 */
package com.selneza.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.selneza.api.helpers.Pni;
import com.selneza.enums.LinkEnum;
import com.selneza.utility.PniClassUtil;

import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class ProductInstance  implements Serializable{

        /**
         * Derives an instance that shows a different image. The image's SELF link becomes the
         * media of the single new print surface.
         */
        public ProductInstance(ProductInstance oldInstance, ImageContainer image) {

            PniClassUtil.checkNotNull(oldInstance);
            PniClassUtil.checkNotNull(image);

            // These are reference copies, so the new instance shares the Links, Options list and
            // Product with the old one.
            this.Links = oldInstance.Links;
            this.Options = oldInstance.Options;
            this.MerchandisedProductIdentifier = oldInstance.MerchandisedProductIdentifier;
            this.product = oldInstance.product;
            this.uri = oldInstance.uri;
            this.container_mime = oldInstance.container_mime;
            this.PrintSurfaces = new ArrayList<PrintSurface>();
            // A fresh empty list, not the old one, so isAtomProduct here answers only from the
            // product, because an empty list counts the same as null.
            this.Attributes = new ArrayList<ProductInstanceAttribute>();
            // Keeps the old first surface's crop, or null when the old instance had no surfaces.
            ImageCrop oldCrop = oldInstance.PrintSurfaces.size() > 0 ? oldInstance.PrintSurfaces.get(0).ImageCrop : null;
            // Needs product, its printFormat and at least one format surface; the surface is
            // always built from index 0.
            this.PrintSurfaces.add(new PrintSurface(this.product.printFormat.surfaces.get(0).Name, oldCrop, image.links.getLink(LinkEnum.SELF)));
        }

        /**
         * Same as the ImageContainer variant, except that the media link is given directly and the
         * old Attributes list is shared rather than replaced by an empty one.
         */
        public ProductInstance(ProductInstance oldInstance, String imageLink) {
            PniClassUtil.checkNotNull(oldInstance);
            PniClassUtil.checkNotNull(imageLink);

            this.Links = oldInstance.Links;
            this.Options = oldInstance.Options;
            this.MerchandisedProductIdentifier = oldInstance.MerchandisedProductIdentifier;
            this.product = oldInstance.product;
            this.uri = oldInstance.uri;
            this.container_mime = oldInstance.container_mime;
            this.PrintSurfaces = new ArrayList<PrintSurface>();
            this.Attributes = oldInstance.Attributes;
            ImageCrop oldCrop = oldInstance.PrintSurfaces.size() > 0 ? oldInstance.PrintSurfaces.get(0).ImageCrop : null;
            this.PrintSurfaces.add(new PrintSurface(this.product.printFormat.surfaces.get(0).Name, oldCrop, imageLink));
        }


    /**
     * Both lists are copied into new ArrayLists and must not be null, because ArrayList.addAll
     * throws on null. Links stays null.
     */
    public ProductInstance(Product product, List<ProductOption> options, List<PrintSurface> printSurfaces, String mpid) {
            this.product = product;
            Options = new ArrayList<ProductOption>();
            PrintSurfaces  = new ArrayList<PrintSurface>();
            Links = null;
            this.Options.addAll(options);
            this.PrintSurfaces.addAll(printSurfaces);
            this.MerchandisedProductIdentifier = mpid;
            this.uri = null;
            this.container_mime = null;
            this.Attributes = null;
        }

        /**
         * For content addressed by URI; PrintSurfaces stays empty, so getMediaUrl returns null for
         * such an instance.
         */
        public ProductInstance(Product product, List<ProductOption> options, URI uri, String mime, String mpid) {
            this.product = product;
            this.Options = new ArrayList<ProductOption>();
            this.PrintSurfaces = new ArrayList<PrintSurface>();
            this.Links = null;
            // Unlike the surfaces constructor, a null options list is allowed here and leaves
            // Options empty.
            if (options != null){
                this.Options.addAll(options);
            }
            this.uri = uri;
            this.MerchandisedProductIdentifier = mpid;
            this.container_mime = mime;
            this.Attributes = null;
        }

        /**
         * Parses a server JSON object. Missing "Options", "PrintSurfaces" or "Attributes" give an
         * empty list, an empty list and null respectively.
         */
        public ProductInstance(JsonObject obj)   {
            this.uri = null;
            this.Options = new ArrayList<ProductOption>();
            this.Links = new LinkHolder(obj);

            if (obj.has("MerchandisedProductIdentifier")) {
                this.MerchandisedProductIdentifier = obj.get("MerchandisedProductIdentifier").getAsString();
            } else {
                MerchandisedProductIdentifier = null;
            }

            if (obj.has("Options")) {
                JsonArray operations = obj.get("Options").getAsJsonArray();

                for (int i = 0; i < operations.size(); i++) {
                    // An entry without a "Key" or "Value" member makes get return null, so
                    // getAsString throws NullPointerException and only that entry is dropped.
                    try {
                        ProductOption e = new ProductOption(
                                ((JsonObject) operations.get(i)).get("Key").getAsString(),
                                ((JsonObject) operations.get(i)).get("Value").getAsString()
                        );
                        Options.add(e);
                    } catch (NullPointerException ex) {
                        // Totally fine, skip this entry.
                    }
                }
            }

            if (obj.has("PrintSurfaces")) {
                PrintSurfaces = PrintSurface.fromJsonArray((obj.get("PrintSurfaces").getAsJsonArray()));
            } else {
                PrintSurfaces = new ArrayList<PrintSurface>();
            }

            if (obj.has("Attributes")) {
                this.Attributes = ProductInstanceAttribute.fromJsonArray((obj.get("Attributes").getAsJsonArray()));
            } else {
                this.Attributes = null;
            }

            // Needs Links to be set first, because the product is looked up through the PRODUCT
            // link of the parsed links.
            this.product = Pni.get().getProductByLink(Links.getLink(LinkEnum.PRODUCT));
            this.container_mime = null;
        }

        /**
         * Transient and without Expose, so it is left out of both Java serialization and
         * Expose-filtered JSON, yet toString still prints it.
         */
        final transient LinkHolder Links;

        @Expose
        public final List<ProductOption> Options;

        @Expose
        public final List<PrintSurface> PrintSurfaces;

        @Expose
        public final String MerchandisedProductIdentifier;


        public final Product product;

        public final URI uri;

        public final String container_mime;


        /**
         * Returns the first attribute whose name matches ignoring case, or null when there are no
         * attributes or no match.
         */
        public ProductInstanceAttribute getAttributeByName(String attributeName){
            if (Attributes == null) {
                return null;
            }
            for (ProductInstanceAttribute e : Attributes){
                if (e.getAttributeName().equalsIgnoreCase(attributeName)){
                    return e;
                }
            }
            return null;
        }

        /**
         * Only the identifier and URI take part; options, surfaces and product are ignored, so two
         * instances with equal identifiers and null URIs compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ProductInstance)) return false;

            ProductInstance product = (ProductInstance) o;

            if (MerchandisedProductIdentifier != null ? !MerchandisedProductIdentifier.equals(product.MerchandisedProductIdentifier) : product.MerchandisedProductIdentifier != null)
                return false;
            if (uri != null ? !uri.equals(product.uri) : product.uri != null) return false;

            return true;
        }

        /**
         * Matches equals by hashing the same two fields: with identifier hash h and a null uri the
         * result is 31 * h.
         */
        @Override
        public int hashCode() {
            int result = MerchandisedProductIdentifier != null ? MerchandisedProductIdentifier.hashCode() : 0;
            result = 31 * result + (uri != null ? uri.hashCode() : 0);
            return result;
        }


        /**
         * Reads only the first print surface, giving null when there are none.
         */
        public String getMediaUrl(){
            return PrintSurfaces.size() > 0 ? PrintSurfaces.get(0).MediaIdentifier : null;
        }

        @Override
        public String toString() {
            return "ProductInstance{" +
                    "Links=" + Links +
                    ", Options=" + Options +
                    ", PrintSurfaces=" + PrintSurfaces +
                    ", MerchandisedProductIdentifier='" + MerchandisedProductIdentifier + '\'' +
                    ", product=" + product +
                    ", uri=" + uri +
                    ", container_mime='" + container_mime + '\'' +
                    '}';
        }

    private final List<ProductInstanceAttribute> Attributes;

    /**
     * True when at least one instance attribute is present, otherwise the product decides; a null
     * product with no attributes yields false.
     */
    public boolean isAtomProduct() {
        return (Attributes != null && !Attributes.isEmpty()) || (product != null && product.isAtomProduct());
    }
}
