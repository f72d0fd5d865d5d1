/*
 * Holds seventeen nullable String columns, one per category name, as a Realm object with no logic
 * of its own. They are read and written only through the realmGet$/realmSet$ methods of the proxy
 * interface, since no public getters or setters exist. Unmanaged instances use the plain fields,
 * while a managed proxy can override each accessor to reach its Realm row.
 */
package com.hello.hello.models.realm;

import io.realm.com_hello_hello_models_realm_RPersonaCategoriesRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

public class RPersonaCategories extends RealmObject implements com_hello_hello_models_realm_RPersonaCategoriesRealmProxyInterface {

    /**
     * Capitalised names are used as they stand; each accessor pair below carries the same
     * capitalised name after its realmGet$/realmSet$ prefix.
     */
    private String Nature;
    private String Lifestyle;
    private String Education;
    private String Sports;
    private String Food;
    private String Fitness;
    private String Relationships;
    private String Nightlife;
    private String Art;
    private String Entertainment;
    private String Funny;
    private String Outdoor;
    private String Beauty;
    private String Professional;
    private String Science;
    private String Hobbies;
    private String Service;


    /**
     * A plain unmanaged instance skips the branch, so only proxy instances run the context
     * injection.
     */
    public RPersonaCategories() {
        // Lets a managed proxy set up its object context
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Each getter returns its field unchanged; null comes back when a category was never set.
     */
    @Override
    public String realmGet$Art() {
        return Art;
    }

    @Override
    public String realmGet$Beauty() {
        return Beauty;
    }

    @Override
    public String realmGet$Education() {
        return Education;
    }

    @Override
    public String realmGet$Entertainment() {
        return Entertainment;
    }

    @Override
    public String realmGet$Fitness() {
        return Fitness;
    }

    @Override
    public String realmGet$Food() {
        return Food;
    }

    @Override
    public String realmGet$Funny() {
        return Funny;
    }

    @Override
    public String realmGet$Hobbies() {
        return Hobbies;
    }

    @Override
    public String realmGet$Lifestyle() {
        return Lifestyle;
    }

    @Override
    public String realmGet$Nature() {
        return Nature;
    }

    @Override
    public String realmGet$Nightlife() {
        return Nightlife;
    }

    @Override
    public String realmGet$Outdoor() {
        return Outdoor;
    }

    @Override
    public String realmGet$Professional() {
        return Professional;
    }

    @Override
    public String realmGet$Relationships() {
        return Relationships;
    }

    @Override
    public String realmGet$Science() {
        return Science;
    }

    @Override
    public String realmGet$Service() {
        return Service;
    }

    @Override
    public String realmGet$Sports() {
        return Sports;
    }

    /**
     * Each setter stores its argument as given, null or empty included, with no validation or
     * trimming.
     */
    @Override
    public void realmSet$Art(String art) {
        this.Art = art;
    }

    @Override
    public void realmSet$Beauty(String beauty) {
        this.Beauty = beauty;
    }

    @Override
    public void realmSet$Education(String education) {
        this.Education = education;
    }

    @Override
    public void realmSet$Entertainment(String entertainment) {
        this.Entertainment = entertainment;
    }

    @Override
    public void realmSet$Fitness(String fitness) {
        this.Fitness = fitness;
    }

    @Override
    public void realmSet$Food(String food) {
        this.Food = food;
    }

    @Override
    public void realmSet$Funny(String funny) {
        this.Funny = funny;
    }

    @Override
    public void realmSet$Hobbies(String hobbies) {
        this.Hobbies = hobbies;
    }

    @Override
    public void realmSet$Lifestyle(String lifestyle) {
        this.Lifestyle = lifestyle;
    }

    @Override
    public void realmSet$Nature(String nature) {
        this.Nature = nature;
    }

    @Override
    public void realmSet$Nightlife(String nightlife) {
        this.Nightlife = nightlife;
    }

    @Override
    public void realmSet$Outdoor(String outdoor) {
        this.Outdoor = outdoor;
    }

    @Override
    public void realmSet$Professional(String professional) {
        this.Professional = professional;
    }

    @Override
    public void realmSet$Relationships(String relationships) {
        this.Relationships = relationships;
    }

    @Override
    public void realmSet$Science(String science) {
        this.Science = science;
    }

    @Override
    public void realmSet$Service(String service) {
        this.Service = service;
    }

    @Override
    public void realmSet$Sports(String sports) {
        this.Sports = sports;
    }
}
