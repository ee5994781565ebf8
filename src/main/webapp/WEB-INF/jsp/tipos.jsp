<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>SGD - Tipos documentales</title></head>
<body>
<h1>Tipos documentales</h1>
<p><s:a action="AdminOpciones">Menú</s:a> | <s:a action="Inicio">Desconectar</s:a></p>
<s:actionmessage/>
<s:fielderror/>
<s:form action="Tipos_listaCribada">
	Buscar: <s:textfield name="nombreBusqueda"/>
	<button type="submit" name="selectAccion" value="Buscar">Buscar</button>
</s:form>
<table border="1">
	<tr><th>Id</th><th>Nombre</th><th>Descripción</th><th>Alta</th><th>Modificación</th></tr>
	<s:iterator value="tipos">
	<tr>
		<td><s:a action="Tipos_editTipo"><s:param name="selectTipo" value="tipIdentificador"/><s:property value="tipIdentificador"/></s:a></td>
		<td><s:property value="tipNombre"/></td>
		<td><s:property value="tipDescripcion"/></td>
		<td><s:date name="tipFechaAlta" format="dd MMMM yyyy"/></td>
		<td><s:date name="tipFechaModif" format="dd MMMM yyyy"/></td>
	</tr>
	</s:iterator>
</table>
<h2>Tipo documental</h2>
<s:form action="Tipos_opcionFormulario">
	<s:hidden name="tipo.tipIdentificador"/>
	<s:hidden name="selectTipo" value="%{tipo.tipIdentificador}"/>
	<s:hidden name="tipo.tipFechaAlta"/>
	<s:hidden name="tipo.tipFechaModif"/>
	<p>Identificador: <s:property value="tipo.tipIdentificador"/></p>
	<p>Nombre: <s:textfield name="tipo.tipNombre"/></p>
	<p>Descripción: <s:textfield name="tipo.tipDescripcion" size="60"/></p>
	<table border="1">
		<tr><th>Atributo</th><th>Columna</th><th>Tipo</th><th>Longitud</th><th>Obligatorio</th></tr>
		<tr>
			<td><s:textfield name="atributo1.atrNombre"/></td>
			<td><s:textfield name="atributo1.atrColumna"/></td>
			<td><s:select name="atributo1.atrTipoAtributo" list="{'string','integer'}" headerKey="" headerValue=""/></td>
			<td><s:textfield name="atributo1.atrLong" size="5"/></td>
			<td><s:checkbox name="atributo1.atrObligatorio" submitUnchecked="true"/></td>
		</tr>
		<tr>
			<td><s:textfield name="atributo2.atrNombre"/></td>
			<td><s:textfield name="atributo2.atrColumna"/></td>
			<td><s:select name="atributo2.atrTipoAtributo" list="{'string','integer'}" headerKey="" headerValue=""/></td>
			<td><s:textfield name="atributo2.atrLong" size="5"/></td>
			<td><s:checkbox name="atributo2.atrObligatorio" submitUnchecked="true"/></td>
		</tr>
		<tr>
			<td><s:textfield name="atributo3.atrNombre"/></td>
			<td><s:textfield name="atributo3.atrColumna"/></td>
			<td><s:select name="atributo3.atrTipoAtributo" list="{'string','integer'}" headerKey="" headerValue=""/></td>
			<td><s:textfield name="atributo3.atrLong" size="5"/></td>
			<td><s:checkbox name="atributo3.atrObligatorio" submitUnchecked="true"/></td>
		</tr>
	</table>
	<button type="submit" name="selectAccion" value="Alta">Alta</button>
	<button type="submit" name="selectAccion" value="Modificacion">Modificación</button>
	<button type="submit" name="selectAccion" value="Baja" formaction="Tipos_opcionFormularioBaja.action">Baja</button>
	<button type="submit" name="selectAccion" value="Limpiar" formaction="Tipos_opcionFormularioLimpiar.action">Limpiar</button>
</s:form>
</body>
</html>
