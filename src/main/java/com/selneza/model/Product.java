/*
 * Models a catalog product: its name, type, links, print details, print format and the fulfillment
 * options offered per retailer. A product is built from a JSON object, from a name, type and
 * category with mock parts, or fully mocked. Helpers pick the fulfillment option for a retailer,
 * find the lowest starting price, and read dimensions and resolution from the first surface of the
 * print format. Equality rests on Name and Type.
 */
package com.selneza.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selneza.enums.LinkEnum;
import com.selneza.enums.ProductTypeEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Product implements Serializable {

    /**
     * No constructor sets this field, so it stays null until setDisplayName is called.
     */
    private String displayName = null;
    private final String categoryId;
    protected boolean isAtomProduct = false;

    public final PrintProductDetails printProductDetails;
    public final List<FulfillmentOption> fulfillmentOptions;
    public final String Type;
    public final PrintFormat printFormat;
    public final String Name;
    public final LinkHolder links;

    private Product() {
        links = LinkHolder.getMock();
        Name = "Mock Product";
        Type = "Mock Type";
        printProductDetails = PrintProductDetails.getMock();
        fulfillmentOptions = FulfillmentOption.getMock();
        printFormat = PrintFormat.getMock();
        categoryId = null;
    }

    /**
     * Name, Type and FulfillmentOptions are required. PrintProductDetails and PrintFormat are
     * optional and are left null when absent. categoryId is always null on this path.
     */
    public Product( JsonObject jsonObject ) {

	        Name = jsonObject.get("Name").getAsString();
	        if (jsonObject.has( "PrintProductDetails" )) {
		        PrintProductDetails printProdDetails = null;
		        // A failure while parsing the print details is printed and swallowed.
		        // printProductDetails is left null instead of the whole product failing.
		        try {
			        printProdDetails = new PrintProductDetails(  jsonObject.get("PrintProductDetails").getAsJsonObject() );
		        } catch (Exception e) {
			        e.printStackTrace();
		        }
		        printProductDetails = printProdDetails;
	        } else {
		        printProductDetails = null;
	        }
			  // Links are read from the product object itself, not from a nested key.
			  links = new LinkHolder(jsonObject);
			  Type = jsonObject.get( "Type" ).getAsString();
	        if (jsonObject.has("PrintFormat")){
	            printFormat = new PrintFormat( jsonObject.get("PrintFormat").getAsJsonObject() );
	        } else {
	            printFormat = null;
	        }

	        //Extract the Fulfillment Options
	        List<FulfillmentOption> fulfillmentOptionList = new ArrayList<FulfillmentOption>(  );
	        JsonArray array =  jsonObject.get("FulfillmentOptions").getAsJsonArray();
	        for (int i =0; i<  array.size();i++){
	            FulfillmentOption f = new FulfillmentOption( (JsonObject) array.get(i));
	            fulfillmentOptionList.add( f );
	        }
	        // The list is stored unmodifiable, so callers cannot change the options after parsing.
	        this.fulfillmentOptions = Collections.unmodifiableList(  fulfillmentOptionList);

        categoryId = null;
    }

    /**
     * Uses the given name, type and category, and takes every other part from the mocks.
     */
    public Product( String name, String type, String categoryId ) {
        Name = name;
        Type = type;
        links = LinkHolder.getMock();
        printProductDetails = PrintProductDetails.getMock();
        fulfillmentOptions = FulfillmentOption.getMock();
        printFormat = PrintFormat.getMock();
        this.categoryId = categoryId;
    }

    /**
     * The SELF link serves as the product id.
     */
    public String id() {
        return links.getLink( LinkEnum.SELF );

    }

    public void setDisplayName( String name ) {
        displayName = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return "Product{" +
          ", Name='" + Name + '\'' +
          ", Type='" + Type + '\'' +
          ", printProductDetails=" + printProductDetails +
          ", fulfillmentOptions=" + fulfillmentOptions +
          ", printFormat=" + printFormat +
          '}';
    }

    /**
     * Linear search that returns the first option whose RetailerCode equals the retailer's code,
     * or null when none matches.
     */
    public FulfillmentOption getFulfillmentOption(Retailer r){
        Iterator<FulfillmentOption> iterator = fulfillmentOptions.iterator();
        while (iterator.hasNext()){
          FulfillmentOption f = iterator.next();
          if (f.RetailerCode.equals( r.getCode() )){
              return f;
          }
      }
      return null;
    }

    public static List<Product> fromJsonArray(JsonArray jsonArray) {
        List<Product> list = new ArrayList<Product>();

        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(new Product((JsonObject) jsonArray.get(i)));
        }

        return list;
    }

    /**
     * Returns the lowest StartingPrice among the options as a float, or 0 when there are no
     * options. A current value of 0 counts as not yet set. For options priced 12.5, 0 and 8 the
     * result is therefore 8: 12.5 is taken, then 0, then 8 replaces the 0.
     */
    public float getStartingPrice() {
				float startingPrice = 0;
        if (fulfillmentOptions != null) {

            for (FulfillmentOption fo :fulfillmentOptions) {
                if (startingPrice == 0 || fo.StartingPrice.floatValue() < startingPrice) {
                    startingPrice = fo.StartingPrice.floatValue();
                }
            }

        }
        return startingPrice;
    }

    public static Product getMock() {

        return new Product(  );
    }

	  /**
	   * Products with the same Name and Type are equal. hashCode uses only Name, which still gives
	   * equal products the same hash.
	   */
	  @Override
	  public boolean equals( Object o ) {
		  if ( this == o ) return true;
		  if ( !( o instanceof Product ) ) return false;
		  Product product = (Product) o;
		  return product.Name.equals( Name ) && product.Type.equals( Type );
	  }

    /**
     * Returns null when there is no print format or it has no surfaces; the methods below then
     * fall back to zeros.
     */
    public  Surfaces getFirstSurface(){
        if (  printFormat != null && printFormat.surfaces != null && printFormat.surfaces.size() > 0){
            return printFormat.surfaces.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns {width, height} from the first surface, or {0, 0} when there is none.
     */
    public int[] getDimensionsInInches(){
        Surfaces surfaceDescriptor = getFirstSurface();
        int[] result = { 0, 0};
        if(surfaceDescriptor != null){
            result[0] = surfaceDescriptor.WidthInInchesWithBleed;
            result[1] = surfaceDescriptor.HeightInInchesWithBleed;
        }
        return result;
    }

    public int getWarnResolution() {
        Surfaces surfaceDescriptor = getFirstSurface();
        return surfaceDescriptor!= null ?surfaceDescriptor.Resolution : 0;

    }

    @Override
    public int hashCode() {
        return Name!=null ? Name.hashCode() : 0;

    }

	public LinkHolder getLinks() {
		return links;
	}

	public boolean isAtomProduct() {
		return isAtomProduct;
	}

	/**
	 * Compares Type with the name of the PRINT enum value, ignoring case.
	 */
	public boolean isPrint() {
		return Type.equalsIgnoreCase( ProductTypeEnum.PRINT.getName() );
	}

	public String getCategoryId() {
		return categoryId;
	}
}
