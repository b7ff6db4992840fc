package de.cydavan.wi2.procake.similarity;

import de.cydavan.wi2.procake.data.object.DataObject;
import de.cydavan.wi2.procake.data.object.base.AggregateObject;
import de.cydavan.wi2.procake.data.object.base.VoidObject;
import de.cydavan.wi2.procake.data.object.nest.NESTEdgeObject;
import de.cydavan.wi2.procake.data.object.nest.NESTGraphItemObject;
import de.cydavan.wi2.procake.data.object.nest.NESTGraphObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Computes the similarity of a query object to a case object with the measures of a similarity
 * model. A void or absent query value scores 1; a query value against a void or absent case value
 * scores 0; a class without a measure scores 1 for the same value, else 0.
 */
public class SimilarityValuator {

    private final SimilarityModel similarityModel;

    /**
     * Creates a valuator.
     *
     * @param similarityModel the measures it uses
     */
    public SimilarityValuator(SimilarityModel similarityModel) {
        this.similarityModel = similarityModel;
    }

    /**
     * Computes the similarity of a query object to a case object.
     *
     * @param queryObject the query object, or null
     * @param caseObject  the case object, or null
     * @return the similarity
     */
    public Similarity computeSimilarity(DataObject queryObject, DataObject caseObject) {
        if (queryObject == null || queryObject instanceof VoidObject) {
            return new Similarity("void query", queryObject, caseObject, 1, List.of());
        }
        if (caseObject == null || caseObject instanceof VoidObject) {
            return new Similarity("void case", queryObject, caseObject, 0, List.of());
        }
        String measure = similarityModel.getMeasure(queryObject.getDataClass());
        if (SimilarityModel.AGGREGATE_MEAN.equals(measure) && queryObject instanceof AggregateObject) {
            return computeAggregateMean((AggregateObject) queryObject, caseObject);
        }
        if (SimilarityModel.GRAPH_MATCHING.equals(measure) && queryObject instanceof NESTGraphObject) {
            return computeGraphMatching((NESTGraphObject) queryObject, caseObject);
        }
        return new Similarity(SimilarityModel.EQUALITY, queryObject, caseObject,
                queryObject.hasSameValueAsIn(caseObject) ? 1 : 0, List.of());
    }

    private Similarity computeAggregateMean(AggregateObject queryObject, DataObject caseObject) {
        List<Similarity> parts = new ArrayList<>();
        double sum = 0;
        double weights = 0;
        for (String attribute : queryObject.getAggregateClass().getAttributeNames()) {
            DataObject caseValue = caseObject instanceof AggregateObject
                    ? ((AggregateObject) caseObject).getAttributeValue(attribute) : null;
            Similarity part = computeSimilarity(queryObject.getAttributeValue(attribute), caseValue);
            double weight = similarityModel.getWeight(queryObject.getDataClass(), attribute);
            sum += weight * part.getValue();
            weights += weight;
            parts.add(part);
        }
        return new Similarity(SimilarityModel.AGGREGATE_MEAN, queryObject, caseObject, weights == 0 ? 1 : sum / weights, parts);
    }

    /**
     * Matches each query node, then each query edge, to the most similar unused case item of the
     * same class (an edge only where its ends are the images of the query edge's ends), scored by
     * their descriptors; the value is the sum over the matches divided by the number of query items.
     */
    private Similarity computeGraphMatching(NESTGraphObject queryGraph, DataObject caseObject) {
        if (!(caseObject instanceof NESTGraphObject)) {
            return new Similarity(SimilarityModel.GRAPH_MATCHING, queryGraph, caseObject, 0, List.of());
        }
        NESTGraphObject caseGraph = (NESTGraphObject) caseObject;
        Map<NESTGraphItemObject, NESTGraphItemObject> images = new HashMap<>();
        List<Similarity> parts = new ArrayList<>();
        double sum = match(queryGraph.getGraphNodes(), caseGraph.getGraphNodes(), images, parts)
                + match(queryGraph.getGraphEdges(), caseGraph.getGraphEdges(), images, parts);
        int items = queryGraph.getGraphNodes().size() + queryGraph.getGraphEdges().size();
        return new Similarity(SimilarityModel.GRAPH_MATCHING, queryGraph, caseGraph, items == 0 ? 1 : sum / items, parts);
    }

    private double match(Collection<? extends NESTGraphItemObject> queryItems, Collection<? extends NESTGraphItemObject> caseItems,
            Map<NESTGraphItemObject, NESTGraphItemObject> images, List<Similarity> parts) {
        double sum = 0;
        for (NESTGraphItemObject queryItem : queryItems) {
            NESTGraphItemObject bestItem = null;
            Similarity best = null;
            for (NESTGraphItemObject caseItem : caseItems) {
                if (caseItem.getDataClass() != queryItem.getDataClass() || images.containsValue(caseItem)
                        || queryItem instanceof NESTEdgeObject && !endsMatch((NESTEdgeObject) queryItem, (NESTEdgeObject) caseItem, images)) {
                    continue;
                }
                Similarity similarity = computeSimilarity(queryItem.getSemanticDescriptor(), caseItem.getSemanticDescriptor());
                if (best == null || similarity.getValue() > best.getValue()) {
                    best = similarity;
                    bestItem = caseItem;
                }
            }
            if (best != null) {
                images.put(queryItem, bestItem);
                sum += best.getValue();
                parts.add(new Similarity("NESTGraphItem", queryItem, bestItem, best.getValue(), List.of(best)));
            }
        }
        return sum;
    }

    private static boolean endsMatch(NESTEdgeObject queryEdge, NESTEdgeObject caseEdge,
            Map<NESTGraphItemObject, NESTGraphItemObject> images) {
        return images.get(queryEdge.getPre()) == caseEdge.getPre() && images.get(queryEdge.getPost()) == caseEdge.getPost();
    }
}
