package org.garvora.kos;

import org.garvora.KosTerms;

/**
 * A column of a table.
 */
public interface Column extends DataResource {

    default Column isPartOf(Table table) {
        return (Column) setReference(KosTerms.isPartOf, table);
    }

    /**
     * The type's name in the source.
     */
    default Column dataType(String literal) {
        return (Column) setLiteral(KosTerms.dataType, literal);
    }

    /**
     * The column's size: the most characters or digits a value holds.
     */
    default Column columnSize(Integer literal) {
        return (Column) setLiteral(KosTerms.columnSize, literal);
    }

    default Column isNullable(Boolean literal) {
        return (Column) setLiteral(KosTerms.isNullable, literal);
    }

    default Column defaultValue(String literal) {
        return (Column) setLiteral(KosTerms.defaultValue, literal);
    }

    /**
     * The column's position in its table, from 1.
     */
    default Column ordinalPosition(Integer literal) {
        return (Column) setLiteral(KosTerms.ordinalPosition, literal);
    }

    default Column description(String literal) {
        return (Column) setLiteral(KosTerms.description, literal);
    }

    default Column isPrimaryKey(Boolean literal) {
        return (Column) setLiteral(KosTerms.isPrimaryKey, literal);
    }

    /**
     * The column that this foreign key column refers to.
     */
    default Column references(org.apache.jena.rdf.model.Resource reference) {
        return (Column) setReference(KosTerms.references, reference);
    }

    default Column rowCount(Long literal) {
        return (Column) setLiteral(KosTerms.rowCount, literal);
    }

    default Column nullCount(Long literal) {
        return (Column) setLiteral(KosTerms.nullCount, literal);
    }

    default Column distinctCount(Long literal) {
        return (Column) setLiteral(KosTerms.distinctCount, literal);
    }

    default Column minValue(String literal) {
        return (Column) setLiteral(KosTerms.minValue, literal);
    }

    default Column maxValue(String literal) {
        return (Column) setLiteral(KosTerms.maxValue, literal);
    }

    /**
     * One of a sample of the column's distinct values.
     */
    default Column sampleValue(String literal) {
        return (Column) setLiteral(KosTerms.sampleValue, literal);
    }
}
