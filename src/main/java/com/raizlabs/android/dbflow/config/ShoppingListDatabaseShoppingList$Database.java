/*
 * Describes the ShoppingList database to the holder and to its base class. The constructor first
 * registers this definition as the database for each of seven model classes. It then fills the
 * inherited migrationMap with one migration per version step. Finally it records each model class,
 * its table name and an adapter built with the same holder and this definition. The overridden
 * getters fix the name, the version at 5 and four flags, all false.
 */
package com.raizlabs.android.dbflow.config;

public final class ShoppingListDatabaseShoppingList$Database extends com.raizlabs.android.dbflow.config.DatabaseDefinition {

  /**
   * Each putDatabaseForTable call ties one model class to this instance, so the holder can find
   * the database from a model class; the same seven classes reappear in models, modelTableNames
   * and modelAdapters below.
   */
  public ShoppingListDatabaseShoppingList$Database(com.raizlabs.android.dbflow.config.DatabaseHolder holder) {
    holder.putDatabaseForTable(com.eldalix.app.android.shoppinglist.model.OfferBook.class, this);
    holder.putDatabaseForTable(com.eldalix.app.android.shoppinglist.model.CouponDepartmentRelation.class, this);
    holder.putDatabaseForTable(com.eldalix.app.android.shoppinglist.model.Offer.class, this);
    holder.putDatabaseForTable(com.eldalix.app.android.shoppinglist.model.ShoppingList.class, this);
    holder.putDatabaseForTable(com.eldalix.app.android.shoppinglist.model.OfferDepartment.class, this);
    holder.putDatabaseForTable(com.eldalix.app.android.shoppinglist.model.ShoppingListItem.class, this);
    holder.putDatabaseForTable(com.eldalix.app.android.shoppinglist.model.OfferBookCover.class, this);

    // The migrationMap keys are 2 to 5, each holding a one-element list; with getDatabaseVersion
    // returning 5, the highest key equals the current version and version 1 has no entry.
    java.util.List<com.raizlabs.android.dbflow.sql.migration.Migration> migrationsForFour2 = new java.util.ArrayList<>();
    migrationMap.put(2, migrationsForFour2);
    migrationsForFour2.add(new com.eldalix.app.android.shoppinglist.model.migrations.DropExistingOfferdataMigration());

    java.util.List<com.raizlabs.android.dbflow.sql.migration.Migration> migrationsForFour3 = new java.util.ArrayList<>();
    migrationMap.put(3, migrationsForFour3);
    migrationsForFour3.add(new com.eldalix.app.android.shoppinglist.model.migrations.ExtendOfferBookCoverMigration());

    java.util.List<com.raizlabs.android.dbflow.sql.migration.Migration> migrationsForFour4 = new java.util.ArrayList<>();
    migrationMap.put(4, migrationsForFour4);
    migrationsForFour4.add(new com.eldalix.app.android.shoppinglist.model.migrations.AddShoppingListItemTimestampMigration());

    java.util.List<com.raizlabs.android.dbflow.sql.migration.Migration> migrationsForFour5 = new java.util.ArrayList<>();
    migrationMap.put(5, migrationsForFour5);
    migrationsForFour5.add(new com.eldalix.app.android.shoppinglist.model.migrations.AddShoppingListItemDollarsOffMigration());

    // Each model is registered three ways: in models, under its plain table name string in
    // modelTableNames, and with an adapter in modelAdapters; adapters receive holder and this, so
    // they are built against this definition. Adding a table means repeating all three puts plus
    // the putDatabaseForTable call above.
    models.add(com.eldalix.app.android.shoppinglist.model.OfferBook.class);
    modelTableNames.put("OfferBook", com.eldalix.app.android.shoppinglist.model.OfferBook.class);
    modelAdapters.put(com.eldalix.app.android.shoppinglist.model.OfferBook.class, new com.eldalix.app.android.shoppinglist.model.OfferBook.Adapter(holder, this));

    models.add(com.eldalix.app.android.shoppinglist.model.CouponDepartmentRelation.class);
    modelTableNames.put("CouponDepartmentRelation", com.eldalix.app.android.shoppinglist.model.CouponDepartmentRelation.class);
    modelAdapters.put(com.eldalix.app.android.shoppinglist.model.CouponDepartmentRelation.class, new com.eldalix.app.android.shoppinglist.model.CouponDepartmentRelation$Adapter(holder, this));

    models.add(com.eldalix.app.android.shoppinglist.model.Offer.class);
    modelTableNames.put("Offer", com.eldalix.app.android.shoppinglist.model.Offer.class);
    modelAdapters.put(com.eldalix.app.android.shoppinglist.model.Offer.class, new com.eldalix.app.android.shoppinglist.model.Offer$Adapter(holder, this));

    models.add(com.eldalix.app.android.shoppinglist.model.ShoppingList.class);
    modelTableNames.put("ShoppingList", com.eldalix.app.android.shoppinglist.model.ShoppingList.class);
    modelAdapters.put(com.eldalix.app.android.shoppinglist.model.ShoppingList.class, new com.eldalix.app.android.shoppinglist.model.ShoppingList$Adapter(holder, this));

    models.add(com.eldalix.app.android.shoppinglist.model.OfferDepartment.class);
    modelTableNames.put("OfferDepartment", com.eldalix.app.android.shoppinglist.model.OfferDepartment.class);
    modelAdapters.put(com.eldalix.app.android.shoppinglist.model.OfferDepartment.class, new com.eldalix.app.android.shoppinglist.model.OfferDepartment$Adapter(holder, this));

    models.add(com.eldalix.app.android.shoppinglist.model.ShoppingListItem.class);
    modelTableNames.put("ShoppingListItem", com.eldalix.app.android.shoppinglist.model.ShoppingListItem.class);
    modelAdapters.put(com.eldalix.app.android.shoppinglist.model.ShoppingListItem.class, new com.eldalix.app.android.shoppinglist.model.ShoppingListItem$Adapter(holder, this));

    models.add(com.eldalix.app.android.shoppinglist.model.OfferBookCover.class);
    modelTableNames.put("OfferBookCover", com.eldalix.app.android.shoppinglist.model.OfferBookCover.class);
    modelAdapters.put(com.eldalix.app.android.shoppinglist.model.OfferBookCover.class, new com.eldalix.app.android.shoppinglist.model.OfferBookCover$Adapter(holder, this));

  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return com.eldalix.app.android.shoppinglist.model.ShoppingListDatabase.class;
  }

  /**
   * All four flags return false: no foreign key support, not in memory, no backup and no
   * consistency checks.
   */
  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean isInMemory() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  /**
   * Current schema version; the migration lists registered under keys 2 through 5 lead up to it.
   */
  @Override
  public final int getDatabaseVersion() {
    return 5;
  }

  @Override
  public final String getDatabaseName() {
    // Name under which the database is identified; it matches the ShoppingList entry in
    // modelTableNames only as text, and the two are separate strings.
    return "ShoppingList";
  }
}
