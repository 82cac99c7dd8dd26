/*
 * Abstract base for ad errors that stores the category, description and arguments given to the
 * constructor and returns them unchanged; subclasses supply only the domain.
 */
package com.unity3d.scar.adapter.common;

public abstract class d_2 implements IUnityAdsError {
    private Enum _errorCategory;
    protected String _description;
    protected Object[] _errorArguments;

    /**
     * Every error returns -1 unless a subclass overrides this.
     */
    public int getCode() {
        return -1;
    }

    public abstract String getDomain();

    /**
     * Varargs also accepts an explicit array, as b_2 passes, and this array is stored as given.
     */
    public d_2(Enum errorCategory, String description, Object... arguments) {
        _errorCategory = errorCategory;
        _description = description;
        _errorArguments = arguments;
    }

    public String getDescription() {
        return _description;
    }

    public Object[] getErrorArguments() {
        return _errorArguments;
    }

    public Enum<?> getErrorCategory() {
        return _errorCategory;
    }
}
