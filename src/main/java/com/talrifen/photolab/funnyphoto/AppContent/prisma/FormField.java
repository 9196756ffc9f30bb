package com.talrifen.photolab.funnyphoto.AppContent.prisma;

/**
 * One name and value of a posted form.
 */
public class FormField {
    /**
     * FormPoster reads these fields directly from the same package.
     */
    final String name;
    final String value;

    public FormField(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
