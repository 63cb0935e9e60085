package com.selneza.model;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class PrintProductDetails implements Serializable {
    public final PrintProductDetails$Size size;
    public final String Name;

    public PrintProductDetails(JsonObject o){
        // Any parse failure is rethrown unchecked, with the offending JSON in the message and the
        // cause kept.
        try {
            // A missing "Name" becomes an empty string and a missing "Size" becomes the 1 by 1
            // default.
            Name = o.has( "Name" ) ?  o.get("Name").getAsString() : "";
            size = o.has( "Size" ) ?  new PrintProductDetails$Size(o.get("Size").getAsJsonObject()) :
                    new PrintProductDetails$Size();
        } catch (Exception e) {
            throw new RuntimeException( "Failed :"+o.toString(), e );
        }
    }

    private PrintProductDetails() {
        Name = "Mock Print Product Details";
        size = new PrintProductDetails$Size( );
    }

    @Override
    public String toString() {
        return "PrintProductDetails{" +
                "Name='" + Name + '\'' +
                ", size=" + size +
                '}';
    }

    public static PrintProductDetails getMock() {
        return new PrintProductDetails( );

    }
}
