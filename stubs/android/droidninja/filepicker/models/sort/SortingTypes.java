// Stand-in for droidninja.filepicker.models.sort.SortingTypes: the orders the document list can take.
package droidninja.filepicker.models.sort;

public enum SortingTypes {
    name, none
}
