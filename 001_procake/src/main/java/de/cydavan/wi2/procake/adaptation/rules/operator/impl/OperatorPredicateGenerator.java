/*
 * Turns an adaptation operator's streamlets into rule text by filling a template resource with
 * generated conditions and actions. generateRule picks a transform by operator type. The delete
 * transform binds the deletion streamlet's nodes to numbered variables and emits match conditions,
 * the insert transform emits insert calls for the non-anchor parts of the insertion streamlet, and
 * exchange runs both. All transforms write into one shared predicate container, and the delete
 * transform fills the binding maps before replaceByNodeVariable reads them for edges. The
 * template, chosen by operator type, transformation mode and the simulation flag, then has its
 * placeholders replaced with names, thresholds and the rendered lists.
 */
package de.cydavan.wi2.procake.adaptation.rules.operator.impl;

import de.cydavan.wi2.procake.adaptation.operator.AdaptationOperator;
import de.cydavan.wi2.procake.adaptation.rules.DomainUtils;
import de.cydavan.wi2.procake.adaptation.rules.config.TransformationModes;
import de.cydavan.wi2.procake.data.object.nest.NESTControlflowEdgeObject;
import de.cydavan.wi2.procake.data.object.nest.NESTDataNodeObject;
import de.cydavan.wi2.procake.data.object.nest.NESTDataflowEdgeObject;
import de.cydavan.wi2.procake.data.object.nest.NESTEdgeObject;
import de.cydavan.wi2.procake.data.object.nest.NESTNodeObject;
import de.cydavan.wi2.procake.data.object.nest.NESTTaskNodeObject;
import de.cydavan.wi2.procake.data.object.nest.NESTWorkflowObject;
import de.cydavan.wi2.procake.data.object.nest.controlflowNode.NESTAndEndNodeObject;
import de.cydavan.wi2.procake.data.object.nest.controlflowNode.NESTAndStartNodeObject;
import de.cydavan.wi2.procake.data.object.nest.controlflowNode.NESTControlflowNodeObject;
import de.cydavan.wi2.procake.data.object.nest.controlflowNode.NESTLoopEndNodeObject;
import de.cydavan.wi2.procake.data.object.nest.controlflowNode.NESTLoopStartNodeObject;
import de.cydavan.wi2.procake.data.object.nest.controlflowNode.NESTOrEndNodeObject;
import de.cydavan.wi2.procake.data.object.nest.controlflowNode.NESTOrStartNodeObject;
import de.cydavan.wi2.procake.data.object.nest.controlflowNode.NESTXorEndNodeObject;
import de.cydavan.wi2.procake.data.object.nest.controlflowNode.NESTXorStartNodeObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.stream.Collectors;

public class OperatorPredicateGenerator {

    /**
     * One container per generator: conditions and effects build up in it across calls, so a second
     * generateRule call appends to the same lists again.
     */
    private final OperatorPredicateContainer predicateContainer;
    private final double simThresholdAnchor, simThresholdStreamlet;
    /**
     * Map each bound node of the deletion streamlet to its rule variable, such as \$t0;
     * transformDeleteOperator fills them and replaceByNodeVariable reads them.
     */
    private final HashMap<NESTDataNodeObject, String> dataNodeBindings;
    private final HashMap<NESTTaskNodeObject, String> taskNodeBindings;
    private final HashMap<NESTControlflowNodeObject, String> controlNodeBindings;
    private final HashMap<NESTEdgeObject, String> edgeBindings;
    private final DomainUtils domainUtils;

    AdaptationOperator operator;

    TransformationModes transformationMode;

    public OperatorPredicateGenerator(DomainUtils domainUtils, AdaptationOperator operator, TransformationModes transformationMode, double simThresholdAnchor, double simThresholdStreamlet, boolean expertMode) {

        this.domainUtils = domainUtils;
        this.operator = operator;
        this.transformationMode = transformationMode;
        this.simThresholdAnchor = simThresholdAnchor;
        this.simThresholdStreamlet = simThresholdStreamlet;
        this.predicateContainer = new OperatorPredicateContainer(operator.getId());
        this.taskNodeBindings = new HashMap<>();
        this.dataNodeBindings = new HashMap<>();
        this.controlNodeBindings = new HashMap<>();
        this.edgeBindings = new HashMap<>();
    }

    /**
     * Copies the collection into a new list and sorts it by natural order, leaving the input
     * unchanged, so variable numbers and effect order follow compareTo rather than the streamlet
     * collection's iteration order.
     */
    public static <T extends Comparable<? super T>> List<T> asSortedList(Collection<T> c) {
        List<T> list = new ArrayList<>(c);
        Collections.sort(list);
        return list;
    }


    /**
     * The transform runs before the template is read, so the container is filled before its lists
     * are rendered; a type that matches no case returns an empty string.
     */
    public String generateRule(boolean simulation) {
        StringBuilder template = new StringBuilder();
        String rule = "";
        switch (operator.getType()) {
            case DELETE:
                transformDeleteOperator();
                InputStream is;
                // simulation picks the Simulation or Application template, and SIMILAR_STREAMLET
                // picks the similar one; any other mode takes the exact template.
                if (simulation) {
                    if (transformationMode == TransformationModes.SIMILAR_STREAMLET) {
                        is = this.getClass().getResourceAsStream("/de/cydavan/wi2/procake/rules/ruleTemplates/similarDeletionTemplateSimulation.drl");
                    } else {
                        is = this.getClass().getResourceAsStream("/de/cydavan/wi2/procake/rules/ruleTemplates/exactDeletionTemplateSimulation.drl");
                    }
                } else {
                    if (transformationMode == TransformationModes.SIMILAR_STREAMLET) {
                        is = this.getClass().getResourceAsStream("/de/cydavan/wi2/procake/rules/ruleTemplates/similarDeletionTemplateApplication.drl");
                    } else {
                        is = this.getClass().getResourceAsStream("/de/cydavan/wi2/procake/rules/ruleTemplates/exactDeletionTemplateApplication.drl");
                    }
                }
                // A template path missing from the classpath makes getResourceAsStream return
                // null, and the Scanner constructor then throws a NullPointerException. Each line
                // is appended with a newline, so the template keeps its line layout.
                Scanner scanner = new Scanner(is);
                while (scanner.hasNextLine()) {
                    template.append(scanner.nextLine()).append("\n");
                }
                scanner.close();
                // Each replaceAll runs over text the earlier ones produced, so a placeholder word
                // that turns up inside an inserted value is replaced too, and order matters.
                // Generated strings carry escaped dollars such as \$t0 because replaceAll reads $
                // in a replacement as a group reference; the escape leaves a literal $t0 in the
                // rule.
                rule = template.toString().
                        replaceAll("NAME", operator.getType() + " === " + operator.getId()).
                        replaceAll("ACTIVATION_GROUP", operator.getId()).
                        replaceAll("ID", operator.getId()).
                        replaceAll("DELETION_HEAD", domainUtils.getNodeName(domainUtils.getHeadDataNode(operator.getDeletionStreamlet()))).
                        replaceAll("PRECONDITIONS", predicateContainer.getPreconditionAsString()).
                        replaceAll("ACTIONS", predicateContainer.getEffectsAsString()).
                        replaceAll("DELETION_SIM", "" + simThresholdStreamlet);
                break;
            case INSERT:
                transformInsertOperator();
                if (simulation) {
                    is = this.getClass().getResourceAsStream("/de/cydavan/wi2/procake/rules/ruleTemplates/insertionTemplateSimulation.drl");
                } else {
                    is = this.getClass().getResourceAsStream("/de/cydavan/wi2/procake/rules/ruleTemplates/insertionTemplateApplication.drl");
                }
                scanner = new Scanner(is);
                while (scanner.hasNextLine()) {
                    template.append(scanner.nextLine()).append("\n");
                }
                scanner.close();
                // The head node's description fills SEMANTICS and the first anchor task's name
                // fills STREAMLET_ANCHOR, so an insertion streamlet with no anchor task makes
                // get(0) throw.
                rule = template.toString().
                        replaceAll("NAME", operator.getType() + " === " + operator.getId()).
                        replaceAll("ACTIVATION_GROUP", operator.getId()).
                        replaceAll("ID", operator.getId()).
                        replaceAll("INSERTION_HEAD", domainUtils.getNodeName(domainUtils.getHeadDataNode(operator.getInsertionStreamlet()))).
                        replaceAll("SEMANTICS", domainUtils.getNodeDescription(domainUtils.getHeadDataNode(operator.getInsertionStreamlet()))).
                        replaceAll("STREAMLET_ANCHOR", domainUtils.getNodeName((NESTNodeObject) domainUtils.getAnchorTasks(operator.getInsertionStreamlet()).get(0))).
                        replaceAll("ANCHOR_SIM", "" + simThresholdAnchor).
                        replaceAll("ACTIONS", predicateContainer.getEffectsAsString());
                break;
            case EXCHANGE:
                transformExchangeOperator();
                if (simulation) {
                    if (transformationMode == TransformationModes.SIMILAR_STREAMLET) {
                        is = this.getClass().getResourceAsStream("/de/cydavan/wi2/procake/rules/ruleTemplates/similarExchangeTemplateSimulation.drl");
                    } else {
                        is = this.getClass().getResourceAsStream("/de/cydavan/wi2/procake/rules/ruleTemplates/exactExchangeTemplateSimulation.drl");
                    }
                } else {
                    if (transformationMode == TransformationModes.SIMILAR_STREAMLET) {
                        is = this.getClass().getResourceAsStream("/de/cydavan/wi2/procake/rules/ruleTemplates/similarExchangeTemplateApplication.drl");
                    } else {
                        is = this.getClass().getResourceAsStream("/de/cydavan/wi2/procake/rules/ruleTemplates/exactExchangeTemplateApplication.drl");
                    }
                }
                scanner = new Scanner(is);
                while (scanner.hasNextLine()) {
                    template.append(scanner.nextLine()).append("\n");
                }
                scanner.close();
                // DELETION_HEAD and DELETION_SPEC get the same node name, as do INSERTION_HEAD and
                // INSERTION_SPEC; the streamlet threshold fills DELETION_SIM and the anchor
                // threshold fills ANCHOR_SIM.
                rule = template.toString().
                        replaceAll("NAME", operator.getType() + " === " + operator.getId()).
                        replaceAll("ACTIVATION_GROUP", operator.getId()).
                        replaceAll("ID", operator.getId()).
                        replaceAll("DELETION_HEAD", domainUtils.getNodeName(domainUtils.getHeadDataNode(operator.getDeletionStreamlet()))).
                        replaceAll("DELETION_SPEC", domainUtils.getNodeName(domainUtils.getHeadDataNode(operator.getDeletionStreamlet()))).
                        replaceAll("INSERTION_HEAD", domainUtils.getNodeName(domainUtils.getHeadDataNode(operator.getInsertionStreamlet()))).
                        replaceAll("INSERTION_SPEC", domainUtils.getNodeName(domainUtils.getHeadDataNode(operator.getInsertionStreamlet()))).
                        replaceAll("PRECONDITIONS", predicateContainer.getPreconditionAsString()).
                        replaceAll("STREAMLET_ANCHOR", domainUtils.getNodeName((NESTNodeObject) domainUtils.getAnchorTasks(operator.getInsertionStreamlet()).get(0))).
                        replaceAll("SEMANTICS", domainUtils.getNodeDescription(domainUtils.getHeadDataNode(operator.getInsertionStreamlet()))).
                        replaceAll("ACTIONS", predicateContainer.getEffectsAsString()).
                        replaceAll("DELETION_SIM", "" + simThresholdStreamlet).
                        replaceAll("ANCHOR_SIM", "" + simThresholdAnchor);
                break;
        }
        return rule;
    }

    /**
     * Adds conditions only in EXACT_STREAMLET mode; in any other mode it adds nothing, and
     * PRECONDITIONS is replaced by an empty string. It adds no effects.
     */
    private void transformDeleteOperator() {
        if (transformationMode == TransformationModes.EXACT_STREAMLET) {
            NESTWorkflowObject plainStreamlet = (NESTWorkflowObject) domainUtils.getPlainStreamlet(operator.getDeletionStreamlet());
            int taskNodeCount = 0;

            // Nodes are bound before edges, since edge conditions look their endpoints up in the
            // binding maps. With two tasks the conditions bind $t0 and $t1 in sorted order.
            for (NESTTaskNodeObject task : asSortedList(plainStreamlet.getTaskNodes())) {
                // The Java literal \\$t yields \$t in the string, which becomes $t in the filled
                // rule. For a first sorted task named Cut, the condition ends up as $t0:
                // NESTTaskNodeObject($ri.isEqualOrMoreSpecializedThan($t0,"Cut")).
                String variableName = "\\$t" + taskNodeCount;
                predicateContainer.addCondition(variableName + ": NESTTaskNodeObject(\\$ri.isEqualOrMoreSpecializedThan(" + variableName + ",\"" + domainUtils.getNodeName(task) + "\"))");
                taskNodeBindings.put(task, variableName);
                taskNodeCount++;
            }
            // Non-head data nodes are bound by name like tasks; the head is $head or $deletionHead.
            int dataNodeCount = 0;
            for (NESTDataNodeObject data : asSortedList(plainStreamlet.getDataNodes())) {
                // The head is matched by hasSameValueAsIn, so any data node with the head's value
                // is skipped and gets no $d variable. The counter grows only for bound nodes, so
                // the numbering has no gaps.
                if (!domainUtils.getHeadDataNode(operator.getDeletionStreamlet()).hasSameValueAsIn(data)) {
                    String variableName = "\\$d" + dataNodeCount;
                    predicateContainer.addCondition(variableName + ": NESTDataNodeObject(\\$ri.isEqualOrMoreSpecializedThan(" + variableName + ",\"" + domainUtils.getNodeName(data) + "\"))");
                    dataNodeBindings.put(data, variableName);
                    dataNodeCount++;
                }
            }
            // Control nodes are bound by type only; their edges fix where they stand.
            int controlNodeCount = 0;
            for (NESTControlflowNodeObject control : asSortedList(plainStreamlet.getControlflowNodes())) {
                String variableName = "\\$c" + controlNodeCount;
                predicateContainer.addCondition(variableName + ": NESTControlflowNodeObject()");
                controlNodeBindings.put(control, variableName);
                controlNodeCount++;
            }
            int edgeCount = 0;
            // Edges are numbered over all edges, so an edge that is neither dataflow nor
            // controlflow adds no condition but still uses up a number. An endpoint with no
            // binding comes back from replaceByNodeVariable as null and is concatenated as the
            // text null.
            for (NESTEdgeObject edge : asSortedList(plainStreamlet.getGraphEdges())) {
                String variableName = "\\$e" + edgeCount;
                if (edge instanceof NESTDataflowEdgeObject) {
                    predicateContainer.addCondition(variableName + ": NESTDataflowEdgeObject(pre == " + replaceByNodeVariable(edge.getPre()) + ", post == " + replaceByNodeVariable(edge.getPost()) + ")");
                } else if (edge instanceof NESTControlflowEdgeObject) {
                    predicateContainer.addCondition(variableName + ": NESTControlflowEdgeObject(pre == " + replaceByNodeVariable(edge.getPre()) + ", post == " + replaceByNodeVariable(edge.getPost()) + ")");
                }
                edgeCount++;
            }
        }
    }

    /**
     * Builds only effects. Anchor tasks and the head data node get no insert call, and edges to
     * anchor tasks are written against $anchorCandidate instead.
     */
    private void transformInsertOperator() {

        // Holds non-head data nodes whose connected tasks, if any, are all anchor tasks; dataflow
        // edges between them and tasks are left out below.
        ArrayList<NESTDataNodeObject> ignoredNodes = new ArrayList<>();
        for (NESTDataNodeObject node : asSortedList(operator.getInsertionStreamlet().getDataNodes())) {
            //Insert non-head data nodes linked to a non-anchor task; other non-head data nodes are ignored
            if (!domainUtils.getHeadDataNode(operator.getInsertionStreamlet()).hasSameValueAsIn(node) &&
                    node.getConnectedTasks().stream().filter(task ->
                            !domainUtils.getAnchorTasks(operator.getInsertionStreamlet()).contains(task)).collect(Collectors.toList()).size() > 0) {
                // For example, a node linked to an anchor and one other task is inserted, while a
                // node linked only to the anchor is ignored. The description goes in without
                // quotes, unlike task descriptions.
                predicateContainer.addEffect("\\$ri.insertDataNode(" + domainUtils.getNodeDescription(node) + ");");
            } else if (!domainUtils.getHeadDataNode(operator.getInsertionStreamlet()).hasSameValueAsIn(node)) {
                ignoredNodes.add(node);
            }
        }
        // Every task that is not an anchor task gets one insertTaskNode call with its description
        // in quotes.
        for (NESTTaskNodeObject node : asSortedList(operator.getInsertionStreamlet().getTaskNodes())) {
            if (!domainUtils.getAnchorTasks(operator.getInsertionStreamlet()).contains(node)) {
                predicateContainer.addEffect("\\$ri.insertTaskNode(\"" + domainUtils.getNodeDescription(node) + "\");");
            }
        }
        for (NESTControlflowNodeObject node : asSortedList(operator.getInsertionStreamlet().getControlflowNodes())) {
            // Each control node class has its own insert call, and the name gets the operator id
            // and an underscore as prefix, as replaceAnchor does for control-node endpoints; a
            // control node of any other class gets no effect.
            if (node instanceof NESTLoopStartNodeObject) {
                predicateContainer.addEffect("\\$ri.insertLoopStartNode(\"" + operator.getId() + "_" + domainUtils.getNodeDescription(node) + "\");");
            } else if (node instanceof NESTLoopEndNodeObject) {
                predicateContainer.addEffect("\\$ri.insertLoopEndNode(\"" + operator.getId() + "_" + domainUtils.getNodeDescription(node) + "\");");
            } else if (node instanceof NESTAndStartNodeObject) {
                predicateContainer.addEffect("\\$ri.insertAndStartNode(\"" + operator.getId() + "_" + domainUtils.getNodeDescription(node) + "\");");
            } else if (node instanceof NESTAndEndNodeObject) {
                predicateContainer.addEffect("\\$ri.insertAndEndNode(\"" + operator.getId() + "_" + domainUtils.getNodeDescription(node) + "\");");
            } else if (node instanceof NESTOrStartNodeObject) {
                predicateContainer.addEffect("\\$ri.insertOrStartNode(\"" + operator.getId() + "_" + domainUtils.getNodeDescription(node) + "\");");
            } else if (node instanceof NESTOrEndNodeObject) {
                predicateContainer.addEffect("\\$ri.insertOrEndNode(\"" + operator.getId() + "_" + domainUtils.getNodeDescription(node) + "\");");
            } else if (node instanceof NESTXorStartNodeObject) {
                predicateContainer.addEffect("\\$ri.insertXorStartNode(\"" + operator.getId() + "_" + domainUtils.getNodeDescription(node) + "\");");
            } else if (node instanceof NESTXorEndNodeObject) {
                predicateContainer.addEffect("\\$ri.insertXorEndNode(\"" + operator.getId() + "_" + domainUtils.getNodeDescription(node) + "\");");
            }
        }
        for (NESTDataflowEdgeObject edge : asSortedList(operator.getInsertionStreamlet().getDataflowEdges())) {
            // The list is all data nodes minus the ignored ones, so it still holds the head and
            // the inserted nodes; it is rebuilt for each edge with the same result. An edge from
            // an anchor task to an ignored node is dropped, while one from a task to the head is
            // kept.
            List<NESTDataNodeObject> relevantDataNodes = asSortedList(operator.getInsertionStreamlet().getDataNodes());
            relevantDataNodes.removeAll(ignoredNodes);
            if (relevantDataNodes.contains(edge.getPre()) || relevantDataNodes.contains(edge.getPost())) {
                predicateContainer.addEffect("\\$ri.insertDataflowEdge(" + replaceAnchor(edge.getPre()) + "," + replaceAnchor(edge.getPost()) + ");");
            }
        }

        // Every controlflow edge is inserted, whatever its endpoints.
        for (NESTControlflowEdgeObject edge : asSortedList(operator.getInsertionStreamlet().getControlflowEdges())) {
            predicateContainer.addEffect("\\$ri.insertControlflowEdge(" + replaceAnchor(edge.getPre()) + "," + replaceAnchor(edge.getPost()) + ");");
        }
    }

    /**
     * Insert runs first, then delete; insert adds only effects and delete only conditions, so both
     * lists reach the one template.
     */
    private void transformExchangeOperator() {
        transformInsertOperator();
        transformDeleteOperator();
    }

    /**
     * Gives an endpoint's argument text for insert effects. An anchor task becomes
     * $anchorCandidate, a control node its quoted name with the operator-id prefix (op1 and xor1
     * give "op1_xor1"), and anything else its quoted name.
     */
    private String replaceAnchor(NESTNodeObject node) {
        if (node instanceof NESTTaskNodeObject && domainUtils.isAnchorTask(node, operator.getInsertionStreamlet())) {
            return "\\$anchorCandidate";
        }
        if (node instanceof NESTControlflowNodeObject) {
            return "\"" + operator.getId() + "_" + domainUtils.getNodeName(node) + "\"";
        }
        return "\"" + domainUtils.getNodeName(node) + "\"";
    }

    /**
     * Returns the variable an edge endpoint was bound to, so node bindings must be filled first;
     * within this class it is called only from transformDeleteOperator, which runs for DELETE and
     * EXCHANGE.
     */
    private String replaceByNodeVariable(NESTNodeObject node) {
        switch (operator.getType()) {
            case DELETE:
                //Check data node match of head data node
                if (domainUtils.getHeadDataNode(operator.getDeletionStreamlet()).hasSameValueAsIn(node)) {
                    return "\\$head";
                } else if (node instanceof NESTTaskNodeObject) {
                    return taskNodeBindings.get(node);
                } else if (node instanceof NESTDataNodeObject) {
                    return dataNodeBindings.get(node);
                } else {
                    // Anything that is neither a task nor a data node is looked up among control
                    // nodes, and a missing key gives null.
                    return controlNodeBindings.get(node);
                }
            case INSERT:
                if (domainUtils.getHeadDataNode(operator.getInsertionStreamlet()).hasSameValueAsIn(node)) {
                    return "head";
                } else if (node instanceof NESTTaskNodeObject && domainUtils.isAnchorTask(node, operator.getInsertionStreamlet())) {
                    return "\\$anchorCandidate";
                } else if (node instanceof NESTTaskNodeObject) {
                    return taskNodeBindings.get(node);
                } else if (node instanceof NESTDataNodeObject) {
                    return dataNodeBindings.get(node);
                } else {
                    return controlNodeBindings.get(node);
                }
            case EXCHANGE:
                //Check data node match of head data node
                if (domainUtils.getHeadDataNode(operator.getDeletionStreamlet()).hasSameValueAsIn(node)) {
                    // The deletion streamlet's head maps to $deletionHead instead of $head; the
                    // other cases follow DELETE.
                    return "\\$deletionHead";
                } else if (node instanceof NESTTaskNodeObject) {
                    return taskNodeBindings.get(node);
                } else if (node instanceof NESTDataNodeObject) {
                    return dataNodeBindings.get(node);
                } else {
                    return controlNodeBindings.get(node);
                }
        }
        // Reached only when the type matches no case.
        return "";
    }
}
