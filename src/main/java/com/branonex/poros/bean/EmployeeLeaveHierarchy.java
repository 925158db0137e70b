/*
 * Declares an empty class with no fields or methods.
 */
package com.branonex.poros.bean;

public class EmployeeLeaveHierarchy {
}
